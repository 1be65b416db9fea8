/*
 * Installs itself as the process-wide uncaught-exception handler, unless a CrashHandler is already
 * the default.
 */
package com.taltanix.daijia.consumer.nanhangyueche.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        // The old handler is saved before it is replaced, so the chain still reaches it; if it is
        // already a CrashHandler, this instance is never installed.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (!(defaultHandler instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
        // With no previous handler, the exception is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
