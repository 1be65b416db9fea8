/*
 * Turns a push payload into an in-app broadcast. The payload bytes are read as UTF-8 JSON, its
 * kind picks the BaseActivity action, and the order and message fields go along as extras.
 */
package com.taltanix.daijia.consumer.nanhangyueche.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltanix.daijia.consumer.nanhangyueche.utils.LogUtil;
import com.taltanix.daijia.consumer.nanhangyueche.view.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 个推透传消息：payload 的 kind 指明是哪种通知，转成 BaseActivity 对应的应用内广播
 */
public class PushReceiver extends BroadcastReceiver {
    /**
     * A kind matches an action whose string ends with a dot followed by that kind.
     */
    private static final String[] ACTIONS = {BaseActivity.NEW_NOTICE_ARRIVED, BaseActivity.NEW_ACTIVITY_ARRIVED,
            BaseActivity.ORDER_ACCEPT, BaseActivity.ORDER_ARRIVE, BaseActivity.ORDER_CONFIRM, BaseActivity.ORDER_CANCEL,
            BaseActivity.ORDER_FINISHED};

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            JSONObject payload = new JSONObject(new String(intent.getByteArrayExtra("payload"), StandardCharsets.UTF_8));
            for (String action : ACTIONS) {
                // A kind matching several actions sends one broadcast for each, and a kind
                // matching none sends nothing. Missing order fields arrive as 0 or empty text.
                if (action.endsWith("." + payload.getString("kind"))) {
                    context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
                            .putExtra("orderId", payload.optLong("orderId"))
                            .putExtra("orderType", payload.optInt("orderType"))
                            .putExtra("serviceType", payload.optString("serviceType"))
                            .putExtra("title", payload.optString("title"))
                            .putExtra("message", payload.optString("message")));
                }
            }
        } catch (JSONException e) {
            // A payload that is not JSON, or has no kind, is only logged.
            LogUtil.e("push", e.getMessage());
        }
    }
}
