/*
 * Loads the signed-in member's profile for a personal-center screen and routes each outcome back
 * through a single Handler. loadMember shows a loading state and asks Api for the member by phone.
 * On success it stores the limit amount and blacklist flag in preferences, replaces the locally
 * saved Member, then signals the Handler. The Handler does the view work: what 0 checks the stored
 * company id against the saved member and either shows the profile or logs out, what 5 shows an
 * error text, and what 6 forces a re-login.
 */
package com.taltanix.daijia.consumer.nanhangyueche.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.app.Api;
import com.taltanix.daijia.consumer.nanhangyueche.data.Member;
import com.taltanix.daijia.consumer.nanhangyueche.viewInterface.PersonalCenterViewInterface;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户个人中心
 */

public class PersonalCenterPresenter extends BasePresenter {
    private PersonalCenterViewInterface view;
    private Context context;
    SharedPreferences preferences;
    Handler handler;

    public PersonalCenterPresenter(final PersonalCenterViewInterface view, final Context context) {
        this.context = context;
        this.view = view;
        preferences = getMyPreferences(context);
        // A Handler built without a Looper argument binds to the constructing thread's Looper, so
        // the presenter must be created on a thread that has one, such as the main thread. Api
        // callbacks then reach the view only through messages handled on that thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        view.hideLoading(context);
                        Member member = findMember();
                        // If no company id is stored, the default -1 is compared, so any saved
                        // member whose memberCompanyId is not -1 triggers logout. A null member
                        // skips the check, and showBasic receives null.
                        long mMemberCompanyId = preferences.getLong("memberCompanyId", -1);
                        if (member != null && mMemberCompanyId != member.memberCompanyId) {
                            Log.e("PersonalCenterPresenter", "mMemberCompanyId = " + mMemberCompanyId + "--- member.memberCompanyId = " + member.memberCompanyId);
                            view.showMessage(context, context.getResources().getString(R.string.re_login));
                            view.logout();
                        } else {
                            view.showBasic(member);
                        }
                        break;
                    case 5:
                        view.hideLoading(context);
                        // Every sender of what 5 puts a String in obj; the literal "no_vip" from
                        // the server is treated as a missing user and logs out.
                        if (((String) message.obj).equals("no_vip")) {
                            view.showMessage(context, context.getResources().getString(R.string.no_user));
                            view.logout();
                        } else {
                            view.showMessage(context, (String) message.obj);
                        }
                        break;
                    case 6:
                        view.hideLoading(context);
                        view.showMessage(context, context.getResources().getString(R.string.re_login));
                        view.logout();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 加载用户信息
     */
    public void loadMember(String phone) {
        view.showLoading(context);
        Api.getInstance().loadMemberInfo(phone, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String response) {
                Gson gson = new Gson();
                try {
                    JSONObject jb = new JSONObject(response);
                    // optInt and optBoolean return 0 and false for absent keys, so both
                    // preferences are overwritten even when the response omits them.
                    int limitAmounts = jb.optInt("limitAmounts");
                    boolean memberInBlackList = jb.optBoolean("memberInBlackList");
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("limitAmounts", limitAmounts);
                    editor.putBoolean("memberInBlackList", memberInBlackList);
                    editor.apply();

                    Member member = gson.fromJson(response, Member.class);
                    Member lMember = findMember();
                    // A changed memberType sends what 6, so the view logs out and the local record
                    // is left as it was.
                    if (lMember != null && member != null && !lMember.memberType.equals(member.memberType)) {
                        handler.sendEmptyMessage(6);
                    } else {
                        if (member != null) {
                            // The old record is deleted by the id held in the "memberID"
                            // preference rather than the fetched member's id, and the fresh one is
                            // then saved.
                            Member.deleteByID(getMyPreferences(context).getLong("memberID", 0));
                            member.save();
                        }

                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        msg.sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.obj = context.getResources().getString(R.string.data_error);
                    msg.what = 5;
                    msg.sendToTarget();
                }
            }

            @Override
            public void doError(String message) {
                Message msg = handler.obtainMessage();
                msg.obj = message;
                msg.what = 5;
                msg.sendToTarget();
            }

            @Override
            public void connErr() {
                Message message = handler.obtainMessage();
                message.obj = context.getResources().getString(R.string.conn_error);
                message.what = 5;
                message.sendToTarget();
            }
        });
    }

    /**
     * Reads the saved Member by the "memberID" preference, defaulting to 0 when it is unset.
     */
    public Member findMember() {
        long memberId = preferences.getLong("memberID", 0);
        return Member.findOne(memberId);
    }
}
