/*
 * Routes the launch. It goes to MapActivity with isNewRun set only when the login flag is true and
 * a local Member exists for the stored memberID; otherwise it goes to SouthAirLogin2. It then
 * finishes, so Back does not return here.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.content.Intent;
import android.os.Bundle;

import com.taltanix.daijia.consumer.nanhangyueche.data.Member;

/**
 * 启动页：已登录进入首页，否则去登录
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (getMyPreferences().getBoolean("login", false)
                && Member.findOne(getMyPreferences().getLong("memberID", 0)) != null) {
            intent = new Intent(this, MapActivity.class);
            intent.putExtra("isNewRun", true);
        } else {
            intent = new Intent(this, SouthAirLogin2.class);
        }
        startActivity(intent);
        finish();
    }
}
