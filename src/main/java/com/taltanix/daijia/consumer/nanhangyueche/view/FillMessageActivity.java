/*
 * Collects a name, a gender and an optional referrer phone. Depending on what is filled, it asks
 * for the missing fields, goes straight to login, or asks FillMessagePresenter to check the
 * referrer. The presenter is built with this activity passed twice. The FillMessageViewInterface
 * methods below show a missing-referrer dialog, a fill-in dialog or a toast, or open login.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.presenter.FillMessagePresenter;
import com.taltanix.daijia.consumer.nanhangyueche.utils.ToastUtil;
import com.taltanix.daijia.consumer.nanhangyueche.utils.Utils;
import com.taltanix.daijia.consumer.nanhangyueche.viewInterface.FillMessageViewInterface;

/**
 * 填写个人信息：姓名、性别和推荐人手机号（选填）
 */
public class FillMessageActivity extends BaseActivity implements FillMessageViewInterface {
    EditText name;
    RadioGroup gender;
    EditText introducer;
    FillMessagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_message);
        name = (EditText) findViewById(R.id.name);
        gender = (RadioGroup) findViewById(R.id.gender);
        introducer = (EditText) findViewById(R.id.introducer);
        presenter = new FillMessagePresenter(this, this);
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a referrer of only spaces counts as empty and skips the check;
                // gender is missing when getCheckedRadioButtonId is NO_ID.
                String refferPhone = introducer.getText().toString().trim();
                // 姓名和性别必填，推荐人填了才去核对
                if (name.getText().toString().trim().isEmpty() || gender.getCheckedRadioButtonId() == View.NO_ID) {
                    // An incomplete form goes through the presenter rather than showing the dialog
                    // directly.
                    presenter.showHalfFill();
                } else if (refferPhone.isEmpty()) {
                    intentToLogin();
                } else {
                    presenter.checkIntroducer(refferPhone);
                }
            }
        });
    }

    @Override
    public void showNotExistIntroducerDialog() {
        new AlertDialog.Builder(this).setMessage("推荐人不存在，请核对手机号")
                .setPositiveButton(getString(R.string.ensure), null).show();
    }

    @Override
    public void intentToLogin() {
        Utils.toLogin(this);
        // finish() removes this screen, so going back from login does not return to the form.
        finish();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void showFillHalfDialog() {
        new AlertDialog.Builder(this).setMessage("请填写姓名并选择性别")
                .setPositiveButton(getString(R.string.ensure), null).show();
    }
}
