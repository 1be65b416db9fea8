/*
 * Hands out one shared ApiAdapter whose applyPreferenceChanges saves an editor with apply(), which
 * writes to disk asynchronously.
 */
package com.taltanix.daijia.consumer.nanhangyueche.utils;

import android.content.SharedPreferences;

public class ApiAdapterFactory {
    private static final ApiAdapter adapter = new ApiAdapter();

    public static ApiAdapter getApiAdapter() {
        return adapter;
    }

    public static class ApiAdapter {
        public void applyPreferenceChanges(SharedPreferences.Editor editor) {
            editor.apply();
        }
    }
}
