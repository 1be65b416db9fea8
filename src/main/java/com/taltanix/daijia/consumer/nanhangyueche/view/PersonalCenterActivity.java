/*
 * Personal center screen that shows the member's name, account and type and opens the invoice and
 * details screens. onCreate binds the three text views and wires three entries to their screens.
 * It then builds a PersonalCenterPresenter with this activity as both context and view and asks it
 * to load the member by the phone stored in preferences. The presenter answers through showBasic
 * and logout.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.adapter.AppManager;
import com.taltanix.daijia.consumer.nanhangyueche.data.Member;
import com.taltanix.daijia.consumer.nanhangyueche.presenter.PersonalCenterPresenter;
import com.taltanix.daijia.consumer.nanhangyueche.utils.Utils;
import com.taltanix.daijia.consumer.nanhangyueche.viewInterface.PersonalCenterViewInterface;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseActivity implements PersonalCenterViewInterface {
    TextView memberName;
    TextView memberPhone;
    TextView memberType;
    PersonalCenterPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        memberName = (TextView) findViewById(R.id.member_name);
        memberPhone = (TextView) findViewById(R.id.member_phone);
        memberType = (TextView) findViewById(R.id.member_type);
        // Each entry starts its screen with no extras.
        open(R.id.invoice_apply, InvoiceApplyActivity.class);
        open(R.id.invoice_history, HistoryRecordActivity.class);
        open(R.id.fill_message, FillMessageActivity.class);
        presenter = new PersonalCenterPresenter(this, this);
        // An absent stored phone is passed as an empty string.
        presenter.loadMember(getMyPreferences().getString("phone", ""));
    }

    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalCenterActivity.this, screen));
            }
        });
    }

    @Override
    public void showBasic(Member member) {
        // 本地没有这个会员时不显示
        if (member != null) {
            memberName.setText(member.memberName);
            memberPhone.setText(member.memberAccount);
            memberType.setText(member.memberType);
        }
    }

    /**
     * 退出登录：关掉所有页面，回到登录页
     */
    @Override
    public void logout() {
        // The login flag is cleared first, so on the next launch SplashActivity sends the user to
        // the login screen instead of the map.
        getPreferencesEditor().putBoolean("login", false).apply();
        AppManager.getAppManager().finishAllActivity();
        Utils.toLogin(this);
    }
}
