/*
 * Runs the sign-in flows: requesting and checking a verification code, logging in with phone and
 * code, and logging in with job number and phone. Each flow posts what 4 to show loading, then
 * calls the Api or a Retrofit ApiService. Its callbacks post numbered messages that the
 * constructor's Handler turns into view calls. A successful login writes the member's ids, phone
 * and flags to the preferences from getMyPreferences and replaces the member's stored row. It then
 * binds the push client id when there is one and posts what 2.
 */
package com.taltanix.daijia.consumer.nanhangyueche.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.app.Api;
import com.taltanix.daijia.consumer.nanhangyueche.app.ApiService;
import com.taltanix.daijia.consumer.nanhangyueche.app.RetrofitUtils;
import com.taltanix.daijia.consumer.nanhangyueche.data.Member;
import com.taltanix.daijia.consumer.nanhangyueche.params.ApiResult;
import com.taltanix.daijia.consumer.nanhangyueche.utils.ApiAdapterFactory;
import com.taltanix.daijia.consumer.nanhangyueche.utils.LogUtil;
import com.taltanix.daijia.consumer.nanhangyueche.utils.Utils;
import com.taltanix.daijia.consumer.nanhangyueche.viewInterface.LoginViewInterface;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginPresenter extends BasePresenter {
    Context context;
    LoginViewInterface loginViewInterface;
    Handler handler;
    private SharedPreferences preferences;
    /**
     * Written by the getCode success callback and public for callers; it stays false until a
     * getCode success arrives.
     */
    public boolean isNewMember;
    private double lat;
    private double lng;
    public LoginPresenter(LoginViewInterface loginViewInterface,Context context){
        this.loginViewInterface=loginViewInterface;
        this.context=context;
        preferences = getMyPreferences(context);
        // Coordinates are stored as floats and widened to double; with nothing stored both stay
        // -1. They are read only here, so every getCode sends the position as it was when the
        // presenter was built.
        lat=preferences.getFloat("lat",-1);
        lng=preferences.getFloat("lng",-1);
        // This editor is applied only in case 5; the login paths create and apply their own
        // editors.
        final SharedPreferences.Editor editor=preferences.edit();
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // what 4 shows loading, 0 confirms the code was sent and starts the countdown, 2
                // ends a successful login, 5 shows the String in obj, 6 confirms the code check,
                // and 1 shows the fixed message_fail text.
                switch (msg.what){
                    case 0:
                        loginViewInterface.hideLoading(context);
                        loginViewInterface.showMessage(context.getResources().getString(R.string.check_message));
                        loginViewInterface.countDown();
                        break;
                    case 1:
                        loginViewInterface.hideLoading(context);
                        loginViewInterface.showMessage(context.getResources().getString(R.string.message_fail));
                        break;
                    case 2:
                        loginViewInterface.hideLoading(context);
                        loginViewInterface.getAppSetting((String) msg.obj);
                        break;
                    case 4:
                        loginViewInterface.showLoading(context);
                        break;
                    case 5:
                        editor.apply();
                        loginViewInterface.hideLoading(context);
                        loginViewInterface.showMessage((String) msg.obj);
                        break;
                    case 6:
                        loginViewInterface.hideLoading(context);
                        loginViewInterface.codeSucceed();
                }
                return false;
            }
        });
    }
    public void  getCode(String number, int diQuIndex){
        handler.sendEmptyMessage(4);
        LogUtil.e("datadata","lat----->"+lat+"   lng---->"+lng);
        // The number goes out with the lat and lng cached at construction; the answer sets
        // isNewMember before what 0 is posted.
        Api.getInstance().sendVerifyCode(number,lat,lng, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                LogUtil.e("datadata",data);
                // Only the exact answer "newMember" marks a new member; any other text, such as an
                // empty body, sets isNewMember to false.
                if(data.equals("newMember")){
                    isNewMember=true;
                }else{
                    isNewMember=false;
                }
                handler.sendEmptyMessage(0);
            }
            @Override
            public void doError(String message) {
                Message msg=new Message();
                msg.what=5;
                msg.obj=message;
                handler.sendMessage(msg);
            }
            @Override
            public void connErr() {
                Message msg=new Message();
                msg.what=5;
                msg.obj=context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }
    public void checkCode(String number, String code){
        handler.sendEmptyMessage(4);
        // The answer body is ignored: any success posts what 6, and both error paths post what 5.
        Api.getInstance().checkCode(number, code,new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                handler.sendEmptyMessage(6);
            }
            @Override
            public void doError(String message) {
                Message msg=new Message();
                msg.what=5;
                msg.obj=message;
                handler.sendMessage(msg);
            }
            @Override
            public void connErr() {
                Message msg=new Message();
                msg.what=5;
                msg.obj=context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * An empty phone or code only shows a message; no request is sent.
     */
    public void loginNow(final String phone,String code,final String name,final String gender,String introducer){
        if(phone.equals("")){
            loginViewInterface.showMessage(context.getResources().getString(R.string.phone_empty));
            return;
        }
        if(code.equals("")){
            loginViewInterface.showMessage(context.getResources().getString(R.string.verification_empty));
            return;
        }
        handler.sendEmptyMessage(4);
        // The installed version name is read from the package manager on each login and sent with
        // the request.
        String appversion=getVersionName();
        Api.getInstance().loginNow(phone, code, appversion, name, gender,introducer,new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    // optInt and optBoolean give 0 and false for absent keys, so a response
                    // without limitAmounts stores 0 and one without memberInBlackList stores
                    // false. The same JSON is mapped onto Member by Gson for the ids, account and
                    // type.
                    JSONObject jb=new JSONObject(data);
                    Gson gson=new Gson();
                    int limitAmounts=jb.optInt("limitAmounts");
                    boolean memberInBlackList=jb.optBoolean("memberInBlackList");
                    Member member=gson.fromJson(jb.toString(),Member.class);
                    SharedPreferences.Editor editor=preferences.edit();
                    editor.putBoolean("memberInBlackList",memberInBlackList);
                    editor.putInt("limitAmounts",limitAmounts);
                    // The account is written under phone, orderPhone and personalPhone, and the id
                    // under memberID and personalId, so readers of either the shared or the
                    // personal keys see this member. officialCar false marks the personal mode
                    // that gongwuLogin switches to true.
                    editor.putString("phone",member.memberAccount);
                    editor.putString("orderPhone",member.memberAccount);
                    editor.putLong("memberID", member.memberId);
                    editor.putLong("personalId", member.memberId);
                    editor.putString("personalPhone", member.memberAccount);
                    editor.putLong("memberCompanyId", member.memberCompanyId);
                    editor.putLong("personalCompanyId",member.memberCompanyId);
                    editor.putString("memberType", member.memberType);
                    editor.putBoolean("isAgreed", true);
                    editor.putBoolean("verify", true);
                    editor.putInt("version", Utils.getAppVersionCode(context));
                    editor.putBoolean("login",true);
                    editor.putBoolean("officialCar",false);
                    editor.apply();
                    // Any existing row with this id is deleted before saving, so the stored member
                    // is replaced by the newest server data rather than kept as it was.
                    Member dbM = Member.findOne(member.memberId);
                    if (dbM == null) {
                        member.save();
                    } else {
                        Member.deleteByID(member.memberId);
                        member.save();
                    }

                    // The push client id may not be ready yet; when it is null no binding is
                    // attempted in this login. what 2 is posted right after the bind request
                    // starts, not from its callbacks.
                    String clientId = PushManager.getInstance().getClientid(context);
                    if (clientId != null) {
                        bindDevice(phone,clientId);
                    }
                    handler.sendEmptyMessage(2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void doError(String message) {
                Message msg=new Message();
                msg.what=5;
                msg.obj=message;
                handler.sendMessage(msg);
            }
            @Override
            public void connErr() {
                Message msg=new Message();
                msg.what=5;
                msg.obj=context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * On success the bindDevice flag is written through the ApiAdapterFactory adapter. On an API
     * error or a connection error the callback sleeps one second on its own thread and calls this
     * method again, so it keeps retrying until the server accepts the binding. Note that the Api
     * takes the client id before the phone.
     */
    public void bindDevice(final String phone, final String cilentId) {
        Api.getInstance().bindDevice(cilentId, phone, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                SharedPreferences.Editor editor=preferences.edit();
                editor.putBoolean("bindDevice",true);
                ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(editor);
            }

            @Override
            public void doError(String message) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                bindDevice(phone,cilentId);

            }

            @Override
            public void connErr() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                bindDevice(phone,cilentId);
            }
        });
    }
    /**
     * Looks up this app's own package with flags 0 and returns the versionName of the installed
     * package.
     */
    public String getVersionName() {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return packInfo.versionName;
    }
    /**
     * Uses the Retrofit ApiService instead of Api, so the result wrapper is checked here. Code 0
     * carries the member JSON in data, any other code carries the server text in message, and a
     * transport failure shows conn_error.
     */
    public void gongwuLogin(String jobNumber,String phone){
        handler.sendEmptyMessage(4);
        ApiService apiService= RetrofitUtils.create(ApiService.class);
        apiService.loginPublic(jobNumber, phone, new Callback<ApiResult>() {
            @Override
            public void success(ApiResult apiResult, Response response) {
                if(apiResult.code==0){
                    try {
                        // apiResult.data is turned back into text and parsed again, so the member
                        // fields are read the same way as in loginNow.
                        JSONObject jb=new JSONObject(apiResult.data.toString());
                        Gson gson=new Gson();
                        int limitAmounts=jb.optInt("limitAmounts");
                        boolean memberInBlackList=jb.optBoolean("memberInBlackList");
                        Member member=gson.fromJson(jb.toString(),Member.class);
                        SharedPreferences.Editor editor=preferences.edit();
                        editor.putBoolean("memberInBlackList",memberInBlackList);
                        editor.putInt("limitAmounts",limitAmounts);
                        editor.putString("phone",member.memberAccount);
                        editor.putString("orderPhone",member.memberAccount);
                        editor.putLong("memberID", member.memberId);
                        // Writes the official keys and officialCar true where loginNow writes the
                        // personal keys and false. memberType, verify and the personal keys are
                        // not touched here, so values from an earlier personal login stay in the
                        // preferences.
                        editor.putLong("officialId", member.memberId);
                        editor.putString("officialPhone", member.memberAccount);
                        editor.putLong("memberCompanyId", member.memberCompanyId);
                        editor.putLong("officialCompanyId", member.memberCompanyId);
                        editor.putBoolean("isAgreed", true);
                        editor.putBoolean("login",true);
                        editor.putBoolean("officialCar",true);
                        editor.putInt("version", Utils.getAppVersionCode(context));
                        editor.apply();
                        Member dbM = Member.findOne(member.memberId);
                        if (dbM == null) {
                            member.save();
                        } else {
                            Member.deleteByID(member.memberId);
                            member.save();
                        }
                        String clientId = PushManager.getInstance().getClientid(context);
                        if (clientId != null) {
                            // The binding uses the account returned by the server, not the phone
                            // argument.
                            bindDevice(member.memberAccount,clientId);
                        }
                        handler.sendEmptyMessage(2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Message msg=new Message();
                    msg.what=5;
                    msg.obj=apiResult.message;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Message msg=new Message();
                msg.what=5;
                msg.obj=context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }
}
