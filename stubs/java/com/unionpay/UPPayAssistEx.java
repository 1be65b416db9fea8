/* Stand-in for the UnionPay SDK's UPPayAssistEx: starts the (stand-in) UnionPay app's pay screen for result. */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    /**
     * Ignores mode, which UnionPay's SDK uses.
     */
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("tn", orderInfo);
        activity.startActivityForResult(intent, 10);
        return 0;
    }
}
