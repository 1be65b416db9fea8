package com.taltanix.daijia.consumer.nanhangyueche.presenter;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePresenter {
    /**
     * The same "em" preferences file the screens use.
     */
    public SharedPreferences getMyPreferences(Context context) {
        // The name must stay "em" so every screen and presenter sees the same values.
        return context.getSharedPreferences("em", Context.MODE_PRIVATE);
    }
}
