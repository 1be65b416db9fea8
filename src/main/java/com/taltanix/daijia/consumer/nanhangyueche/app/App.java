package com.taltanix.daijia.consumer.nanhangyueche.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide accessor; its preferences are the same "em" file every screen uses.
 */
public class App {
    private static final App app = new App();

    public static App me() {
        return app;
    }

    public SharedPreferences getSharedPreferences() {
        // This is the same "em" file that Api.finishTask reads; it needs Application.onCreate to
        // have run.
        return Application.getContext().getSharedPreferences("em", Context.MODE_PRIVATE);
    }
}
