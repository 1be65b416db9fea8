/*
 * Shows the agreement layout; tapping agree stores isAgreed through BaseActivity's editor and
 * closes the screen.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.os.Bundle;
import android.view.View;

import com.taltanix.daijia.consumer.nanhangyueche.R;

/**
 * 用户协议：同意后记下 isAgreed
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() updates the in-memory value at once, so the screen that is returned to
                // sees isAgreed even before the disk write ends.
                getPreferencesEditor().putBoolean("isAgreed", true).apply();
                finish();
            }
        });
    }
}
