/*
 * Login screen that reads an account and, with the phone number stored in preferences, passes it
 * to LoginPresenter, which reports back through the LoginViewInterface methods. When getAppSetting
 * is called, it chains asynchronous SplashPresenter lookups (company, then app settings, then
 * freight and errand types where enabled) under one loading dialog before opening MapActivity. The
 * shared flags isFreSucc and isPtSucc let the two final lookups finish in either order. Failures
 * either hide the dialog or post message 0 to the handler.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.adapter.AppManager;
import com.taltanix.daijia.consumer.nanhangyueche.presenter.LoginPresenter;
import com.taltanix.daijia.consumer.nanhangyueche.presenter.SplashPresenter;
import com.taltanix.daijia.consumer.nanhangyueche.utils.StringUtils;
import com.taltanix.daijia.consumer.nanhangyueche.utils.ToastUtil;
import com.taltanix.daijia.consumer.nanhangyueche.viewInterface.LoginViewInterface;
import com.taltanix.daijia.consumer.nanhangyueche.widget.ProgressHUD;

/**
 * 登陆
 */
public class SouthAirLogin2 extends BaseActivity implements LoginViewInterface {

    @Bind(R.id.edit_account)
    EditText editAccount;
    @Bind(R.id.login_btn)
    Button loginBtn;

    String name;
    private ProgressHUD dialog;
    boolean isFilled;//是否填入信息
    boolean isAgreed;//是否同意协议
    private LoginPresenter presenter;
    private SplashPresenter splashPresenter;

    /**
     * Set when the freight type lookup succeeds or freight is disabled; read by the errand success
     * handler to decide whether to go home.
     */
    boolean isFreSucc = false;
    /**
     * Errand counterpart of isFreSucc, read by the freight success handler.
     */
    boolean isPtSucc = false;
    /**
     * What 0 hides the loading and posts a connection-error toast; it is returned false, so no
     * other handling is stopped.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideLoading();
                    ToastUtil.showMessage(SouthAirLogin2.this, getResources().getString(R.string.conn_error));
                    break;
            }
            return false;
        }
    });

    @OnClick(R.id.login_btn)
    void login() {
        String account = editAccount.getText().toString();

        // A blank or whitespace-only account stops here with a prompt, so the presenter never
        // receives it.
        if (StringUtils.isBlank(account)) {
            ToastUtil.showMessage(this, getString(R.string.please_phone_z));
        } else {
            // With no stored phone, an empty string is sent.
            String phone = getMyPreferences().getString("phone","");
            presenter.gongwuLogin(account,phone);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gongwu_login);
        // The activity is passed twice, once as context and once as the view that receives
        // callbacks.
        presenter = new LoginPresenter(this, this);
        isFilled = false;
        isAgreed = true;
        splashPresenter = new SplashPresenter(this);
        // Must run before the listener below is added, because editAccount is null until binding
        // fills it.
        ButterKnife.bind(this);
        editAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Enables the button only while the field holds non-blank text; login() still checks
            // the text itself.
            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                if (StringUtils.isNotBlank(str)) {
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void showLoading() {
        // Skips the dialog once the activity is closing, since its window would be going away.
        if (!isFinishing()) {
            dialog = ProgressHUD.show(this, getResources().getString(R.string.please_wait),
                    false, false, null);
            // A touch outside the dialog dismisses it without waiting for the request.
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void hideLoading() {
        // dialog is null until showLoading has run at least once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void countDown() {
    }


    @Override
    public void getAppSetting(String phone) {
        // Coordinates are stored as floats and widened to double; a missing value becomes 0.
        double lat = getMyPreferences().getFloat("lat", 0);
        double lng = getMyPreferences().getFloat("lng", 0);
        showLoading();
        splashPresenter.getCompany(lat, lng, true, false, new SplashPresenter.Listener() {
            @Override
            public void onSuccess() {

                splashPresenter.getAppSetting(lat, lng, new SplashPresenter.Listener() {
                    @Override
                    public void onSuccess() {

                        // If both flags are off, the else branch goes home at once. Example:
                        // freight on and errand off sets isPtSucc true right after the truck
                        // lookup starts, so that lookup's success finds isPtSucc true and opens
                        // home.
                        if (getMyPreferences().getBoolean("freight", false) ||
                                getMyPreferences().getBoolean("paotui", false)) {

                            if (getMyPreferences().getBoolean("freight", false)) {
                                splashPresenter.findTruckType(lat, lng, new SplashPresenter.Listener() {
                                    @Override
                                    public void onSuccess() {
                                        isFreSucc = true;
                                        if (isPtSucc) GoHome();
                                    }

                                    @Override
                                    public void onError() {
                                        // A failed lookup hides the loading and shows a toast;
                                        // its flag stays false, so home is not opened.
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            } else {
                                isFreSucc = true;
                            }
                            if (getMyPreferences().getBoolean("paotui", false)) {
                                splashPresenter.getPaotuiType(new SplashPresenter.Listener() {
                                    @Override
                                    public void onSuccess() {
                                        isPtSucc = true;
                                        if (isFreSucc) GoHome();
                                    }

                                    @Override
                                    public void onError() {
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            } else {
                                isPtSucc = true;
                            }


                        } else {
                            GoHome();
                        }
                    }

                    // On a settings failure the dialog closes and the user stays on this screen.
                    @Override
                    public void onError() {
                        hideLoading();
                    }
                });

            }

            // On a company lookup failure the app still goes home, skipping the settings and type
            // lookups.
            @Override
            public void onError() {
                GoHome();
            }
        });

    }

    @Override
    public void codeSucceed() {

    }

    /**
     * Calls AppManager's finishMap before starting MapActivity with isNewRun set to true. finish()
     * then removes this login screen, so Back does not return to it.
     */
    private void GoHome() {
        hideLoading(this);
        AppManager.getAppManager().finishMap();
        Intent i = new Intent(this, MapActivity.class);
        i.putExtra("isNewRun", true);
        startActivity(i);
        finish();
    }


}
