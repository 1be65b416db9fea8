/*
 * Sends the start-up requests through Api and turns each outcome into a Listener onSuccess or
 * onError call. getCompany and getAppSetting copy fields of the reply into the shared preferences
 * before they signal success, so code that reads those keys after onSuccess sees the new values.
 * findTruckType and getPaotuiType discard the reply and only report the outcome. The preferences
 * object is fetched once in the constructor and shared by every callback.
 */
package com.taltanix.daijia.consumer.nanhangyueche.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltanix.daijia.consumer.nanhangyueche.app.Api;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动时加载公司和应用设置，结果写入 "em" 设置供各界面读取
 */
public class SplashPresenter extends BasePresenter {
    /**
     * Held for the Api calls that need a context; getCompany passes it on.
     */
    private Context context;
    private SharedPreferences preferences;

    public interface Listener {
        void onSuccess();

        void onError();
    }

    public SplashPresenter(Context context) {
        this.context = context;
        preferences = getMyPreferences(context);
    }

    /**
     * 查询所在地的公司，保存 companyID、companyName、city；有定位时保存 lat、lng
     */
    public void getCompany(final double lat, final double lng, boolean zhuanche, boolean refresh, final Listener listener) {
        // Defaults to 0 when no member company has been stored yet; it is sent with the location
        // and the zhuanche flag.
        long memberCompanyId = preferences.getLong("memberCompanyId", 0);
        Api.getInstance().getCompany(context, memberCompanyId, lat, lng, zhuanche, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    // companyId and companyName are read with getLong and getString, which throw
                    // JSONException when a key is missing, so such a reply reaches onError before
                    // apply() and nothing is saved; city uses optString and becomes an empty
                    // string when absent.
                    JSONObject company = new JSONObject(data).getJSONObject("data");
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("companyID", company.getLong("companyId"));
                    editor.putString("companyName", company.getString("companyName"));
                    editor.putString("city", company.optString("city"));
                    // Both coordinates must be non-zero, so (0, 116.4) saves nothing and the
                    // previously stored location stays.
                    if (lat != 0 && lng != 0) {
                        editor.putFloat("lat", (float) lat);
                        editor.putFloat("lng", (float) lng);
                    }
                    // One apply() writes all keys together; the in-memory values are visible at
                    // once, before onSuccess runs.
                    editor.apply();
                    listener.onSuccess();
                } catch (JSONException e) {
                    listener.onError();
                }
            }

            // Server errors and connection failures both reach onError with no message.
            @Override
            public void doError(String message) {
                listener.onError();
            }

            @Override
            public void connErr() {
                listener.onError();
            }
        });
    }

    /**
     * 应用设置：是否预付 prePay，是否开通货运 freight、跑腿 paotui
     */
    public void getAppSetting(double lat, double lng, final Listener listener) {
        Api.getInstance().getAppSetting(lat, lng, new Callback(listener) {
            @Override
            public void doSuccess(JsonElement data) {
                // Expects prePay, freight and paotui as booleans in the reply's data object.
                JsonObject setting = data.getAsJsonObject();
                preferences.edit()
                        .putBoolean("prePay", setting.get("prePay").getAsBoolean())
                        .putBoolean("freight", setting.get("freight").getAsBoolean())
                        .putBoolean("paotui", setting.get("paotui").getAsBoolean())
                        .apply();
                listener.onSuccess();
            }
        });
    }

    /**
     * The reply data is discarded; only the outcome reaches the listener.
     */
    public void findTruckType(double lat, double lng, Listener listener) {
        Api.getInstance().findTruckType(lat, lng, new Callback(listener));
    }

    public void getPaotuiType(Listener listener) {
        Api.getInstance().getPaotuiType(new Callback(listener));
    }

    /**
     * Adapts an ApiCallbackJson1 to a Listener: a success calls onSuccess and ignores the data,
     * and server and connection errors both call onError. getAppSetting overrides doSuccess so it
     * can store the settings first.
     */
    private static class Callback implements Api.ApiCallbackJson1 {
        private final Listener listener;

        Callback(Listener listener) {
            this.listener = listener;
        }

        @Override
        public void doSuccess(JsonElement data) {
            listener.onSuccess();
        }

        @Override
        public void doError(String message) {
            listener.onError();
        }

        @Override
        public void connErr() {
            listener.onError();
        }
    }
}
