/*
 * Hands the tn to UPPayAssistEx.startPay, which launches the payment flow from the given activity.
 */
package com.taltanix.daijia.consumer.nanhangyueche.utils;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

public class PayUtils {
    /**
     * 启动银联支付，结果在 onActivityResult 的 "pay_result" 中返回 (success、fail、cancel)
     */
    public static void payUnionPay(Activity activity, String tn) {
        UPPayAssistEx.startPay(activity, null, null, tn, "00");
    }
}
