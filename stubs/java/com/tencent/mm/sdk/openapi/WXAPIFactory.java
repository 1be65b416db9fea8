/*
 * Stand-in for the old WeChat SDK's WXAPIFactory, as a billing stand-in: the API it returns
 * behaves as if WeChat were not installed; it tells the user so and never pays.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    /**
     * appId is ignored here, unlike the real SDK.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, "未安装微信，无法完成支付", Toast.LENGTH_SHORT).show();
                    }
                });
                return false;
            }
        };
    }
}
