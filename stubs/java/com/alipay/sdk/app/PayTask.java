/*
 * Stand-in for the Alipay SDK's PayTask, as a billing stand-in: no payment is ever made; every
 * payment answers as cancelled by the user.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return CANCELLED;
    }
}
