/* Stand-in for the Getui push SDK's PushManager: gives this device a stable client id derived from its ANDROID_ID. */
package com.igexin.sdk;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getClientid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "";
        }
        return UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
    }
}
