package com.taltanix.daijia.consumer.nanhangyueche.viewInterface;

import android.content.Context;

/**
 * What every screen offers its presenter; BaseActivity implements it.
 */
public interface BaseViewInterface {
    /**
     * Every call takes the Context to act on instead of holding one.
     */
    void showLoading(Context context);

    void hideLoading(Context context);

    void showMessage(Context context, String msg);
}
