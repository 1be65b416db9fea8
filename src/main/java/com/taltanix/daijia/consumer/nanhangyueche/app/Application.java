/*
 * Starts push messaging through PushManager when the process starts, and keeps the application
 * object for code that has no context of its own.
 */
package com.taltanix.daijia.consumer.nanhangyueche.app;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * 应用入口，保存全局 Context
 */
public class Application extends android.app.Application {
    private static Application context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        PushManager.getInstance().initialize(this);
    }

    public static Context getContext() {
        return context;
    }
}
