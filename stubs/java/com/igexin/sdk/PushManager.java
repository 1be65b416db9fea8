/*
 * Stand-in for the Getui push SDK's PushManager and its push service: gives this device a stable
 * client id derived from its ANDROID_ID, and hands each message sent to that client id to the
 * app's receiver of PUSH_MESSAGE (declared in the manifest) as the byte array extra "payload", on
 * the main thread, as the SDK delivers a pass-through message.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

public class PushManager {
    private static final String PUSH_MESSAGE = "com.igexin.sdk.action.PUSH_MESSAGE";

    private static final PushManager INSTANCE = new PushManager();

    private Context context;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getClientid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "";
        }
        return UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
    }

    /** The push service's side: a message for the client id reaches this device only if it is its own. */
    public void push(String clientId, byte[] payload) {
        final Context app = context;
        if (app == null || !clientId.equals(getClientid(app))) {
            return;
        }
        final Intent message = new Intent(PUSH_MESSAGE).setPackage(app.getPackageName()).putExtra("payload", payload);
        new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(message));
    }
}
