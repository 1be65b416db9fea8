/*
 * Sends every server call as a form POST through one OkHttp client and hands the result to the
 * caller's callback on the main thread. Each endpoint method names a url and the form fields. post
 * and send build the form, url may point the request at another server, and deliver chooses
 * connErr, doError or the success method by the reply's code and the callback's interface. Calls
 * sent with whole pass the raw reply body to a string callback instead of its data.
 */
package com.taltanix.daijia.consumer.nanhangyueche.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络接口。Every request is a form POST; the reply is {"code":0,"message":"…","data":…}, and the
 * callbacks run on the main thread: code 0 gives doSuccess, any other code doError(message), no
 * reply connErr().
 */
public class Api {
    /**
     * Base for the member, notice, receipt, setting, freight, errand, driver and order calls;
     * paths are appended directly after its trailing slash.
     */
    private static final String HOST = "http://api-a.example/api/";
    /**
     * Base for the zhuanche, company and union-pay prepay calls.
     */
    private static final String TAXI = "http://taxi-server.example/api/";
    /**
     * Created on first use under getInstance's lock.
     */
    private static Api instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp runs its callbacks on its own threads; posting through this handler puts every
     * ApiCallback method on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    /**
     * The system property "nanhang.server" (e.g. http://127.0.0.1:8080) names the server that
     * every request of the app goes to; the path of the url is kept. Unset, the url stays as it is.
     */
    public static String url(String url) {
        String server = System.getProperty("nanhang.server");
        if (server == null) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("//") + 2);
        return server + (path < 0 ? "" : url.substring(path));
    }

    /**
     * Shared error side of the three callback shapes; deliver picks the success method by which of
     * them the callback implements.
     */
    public interface ApiCallback {
        void doError(String message);

        void connErr();
    }

    /**
     * Gets data as text, or the whole reply body for the calls sent with whole set.
     */
    public interface ApiCallbackJSON2 extends ApiCallback {
        void doSuccess(String data);
    }

    /**
     * Gets data as a JSON element, or JsonNull when the reply has none.
     */
    public interface ApiCallbackJson1 extends ApiCallback {
        void doSuccess(JsonElement data);
    }

    /**
     * Gets data read as a boolean.
     */
    public interface ApiCallbackJSON3 extends ApiCallback {
        void doSuccess(boolean data);
    }

    public void loadMemberInfo(String phone, ApiCallbackJSON2 callback) {
        post(HOST + "member/info", callback, "phone", phone);
    }

    public void checkIntroducer(String refferPhone, ApiCallbackJSON2 callback) {
        post(HOST + "member/checkIntroducer", callback, "phone", refferPhone);
    }

    public void sendVerifyCode(String number, double lat, double lng, ApiCallbackJSON2 callback) {
        post(HOST + "member/sendCode", callback, "phone", number, "lat", lat, "lng", lng);
    }

    public void checkCode(String number, String code, ApiCallbackJSON2 callback) {
        post(HOST + "member/checkCode", callback, "phone", number, "code", code);
    }

    public void loginNow(String phone, String code, String appversion, String name, String gender,
                         String introducer, ApiCallbackJSON2 callback) {
        post(HOST + "member/login", callback, "phone", phone, "code", code, "appversion", appversion,
                "name", name, "gender", gender, "introducer", introducer);
    }

    public void bindDevice(String clientId, String phone, ApiCallbackJSON2 callback) {
        post(HOST + "member/bindDevice", callback, "clientId", clientId, "phone", phone);
    }

    public void pageNotice(long memberId, int page, ApiCallbackJson1 callback) {
        post(HOST + "notice/page", callback, "memberId", memberId, "page", page);
    }

    public void queryReceipt(String phone, String page, ApiCallbackJson1 callback) {
        post(HOST + "receipt/page", callback, "phone", phone, "page", page);
    }

    public void createReceipt(String phone, String money, String memo, String title, String taxpayerNumber,
                              String companyAddress, String bankName, String bankAccount, String email,
                              String contactMan, String contactPhone, String postAddress, ApiCallbackJSON2 callback) {
        post(HOST + "receipt/create", callback, "phone", phone, "money", money, "memo", memo, "title", title,
                "taxpayerNumber", taxpayerNumber, "companyAddress", companyAddress, "bankName", bankName,
                "bankAccount", bankAccount, "email", email, "contactMan", contactMan,
                "contactPhone", contactPhone, "postAddress", postAddress);
    }

    public void queryMemberAlreadyMoney(String phone, ApiCallbackJSON2 callback) {
        post(HOST + "receipt/alreadyMoney", callback, "phone", phone);
    }

    public void getAppSetting(double lat, double lng, ApiCallbackJson1 callback) {
        post(HOST + "setting/app", callback, "lat", lat, "lng", lng);
    }

    public void findTruckType(double lat, double lng, ApiCallbackJson1 callback) {
        post(HOST + "freight/truckTypes", callback, "lat", lat, "lng", lng);
    }

    public void getPaotuiType(ApiCallbackJson1 callback) {
        post(HOST + "errand/types", callback);
    }

    /**
     * Posts to the full url given; no base is added.
     */
    public void findOne(String urlHost, long orderId, ApiCallbackJson1 callback) {
        post(urlHost, callback, "orderId", orderId);
    }

    /**
     * Here url is a base that gets "/clientPayData" appended, while unionpay and afterPay post to
     * their url as it is.
     */
    public void clientPayData(String url, long orderId, ApiCallbackJSON2 callback) {
        post(url + "/clientPayData", callback, "orderId", orderId);
    }

    public void checkTask(String url, long orderId, ApiCallbackJSON3 callback) {
        post(url + "/checkTask", callback, "orderId", orderId);
    }

    public void unionpay(String url, long orderId, ApiCallbackJSON2 callback) {
        post(url, callback, "orderId", orderId);
    }

    public void afterPay(String url, long orderId, ApiCallbackJSON2 callback) {
        post(url, callback, "orderId", orderId);
    }

    /**
     * The member id comes from the "em" preferences under "memberID", and is 0 if it was never
     * stored.
     */
    public void finishTask(Context context, String url, long orderId, String payType, ApiCallbackJSON2 callback) {
        long memberId = context.getSharedPreferences("em", Context.MODE_PRIVATE).getLong("memberID", 0);
        post(url + "/finishTask", callback, "orderId", orderId, "payType", payType, "memberId", memberId);
    }

    public void queryAllCoupons(String url, long memberId, ApiCallbackJson1 callback) {
        post(url + "/coupons", callback, "memberId", memberId);
    }

    /**
     * The whole reply reaches doSuccess, since the caller parses it into CarResult.
     */
    public void zcQueryCarTypes(long companyId, ApiCallbackJSON2 callback) {
        send(TAXI + "zhuanche/carTypes", callback, true, "companyId", companyId);
    }

    public void zcQueryDrivers(long companyId, ApiCallbackJson1 callback) {
        post(TAXI + "zhuanche/drivers", callback, "companyId", companyId);
    }

    public void zcEstimate(long priceId, int travelTime, double mileage, String passengerPhone, String serviceType,
                           ApiCallbackJson1 callback) {
        post(TAXI + "zhuanche/estimate", callback, "priceId", priceId, "travelTime", travelTime, "mileage", mileage,
                "passengerPhone", passengerPhone, "serviceType", serviceType);
    }

    /**
     * The company serving the start point; the whole reply reaches doSuccess.
     */
    public void getCompany(Context context, long memberCompanyId, double startLat, double startLng, boolean zhuanche,
                           ApiCallbackJSON2 callback) {
        send(TAXI + "company/getCompany", callback, true, "memberCompanyId", memberCompanyId, "lat", startLat,
                "lng", startLng, "zhuanche", zhuanche);
    }

    /**
     * host is a server root that gets the create path appended. The address parameters go out as
     * startAddress and endAddress, and null strings such as a missing flightNo are left out of the
     * form.
     */
    public void zcCreate(long passengerId, String passengerPhone, String passengerName, String userPhone,
                         long companyId, String companyName, String channelName, long serverTime,
                         String startAddr, double startLat, double startLng, String endAddr, double endLat,
                         double endLng, int travelTime, double mileage, boolean prePay, String memo,
                         String flightNo, String carNo, String serviceTypeId, String cars, String host,
                         double couponMoney, String useType, ApiCallbackJson1 callback) {
        post(host + "/api/zhuanche/v4up/create", callback, "passengerId", passengerId, "passengerPhone", passengerPhone,
                "passengerName", passengerName, "userPhone", userPhone, "companyId", companyId,
                "companyName", companyName, "channelName", channelName, "serverTime", serverTime,
                "startAddress", startAddr, "startLat", startLat, "startLng", startLng, "endAddress", endAddr,
                "endLat", endLat, "endLng", endLng, "travelTime", travelTime, "mileage", mileage,
                "prePay", prePay, "memo", memo, "flightNo", flightNo, "carNo", carNo,
                "serviceTypeId", serviceTypeId, "cars", cars, "couponMoney", couponMoney, "useType", useType);
    }

    public void zcPrepay(String url, long orderGroupId, double amount, String groupType, ApiCallbackJSON2 callback) {
        post(url, callback, "orderGroupId", orderGroupId, "amount", amount, "groupType", groupType);
    }

    public void zcBalanceOrSignPrepay(String url, long orderGroupId, long passengerId, String payType,
                                      String groupType, String useType, ApiCallbackJSON2 callback) {
        post(url, callback, "orderGroupId", orderGroupId, "passengerId", passengerId, "payType", payType,
                "groupType", groupType, "useType", useType);
    }

    public void zcUnionpayPrepay(long orderGroupId, double money, String groupType, ApiCallbackJSON2 callback) {
        post(TAXI + "zhuanche/v4up/unionpay/prepay", callback, "orderGroupId", orderGroupId, "amount", money,
                "groupType", groupType);
    }

    public void queryNearDrivers(double lat, double lng, ApiCallbackJson1 callback) {
        post(HOST + "driver/nearDrivers", callback, "lat", lat, "lng", lng);
    }

    public void queryOrders(long memberId, String serviceType, ApiCallbackJson1 callback) {
        post(HOST + "orders/list", callback, "memberId", memberId, "serviceType", serviceType);
    }

    /**
     * Without whole, a string callback receives only data.
     */
    private void post(String url, ApiCallback callback, Object... params) {
        send(url, callback, false, params);
    }

    /**
     * params are name, value pairs; a null value is left out.
     */
    private void send(String url, final ApiCallback callback, final boolean whole, Object... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            // A null value sends no field at all, rather than the text null.
            if (params[i + 1] != null) {
                form.add((String) params[i], String.valueOf(params[i + 1]));
            }
        }
        // url() is applied here, so calls given a full url by their caller are redirected too.
        Request request = new Request.Builder().url(url(url)).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A lost connection or other I/O failure leaves reply null, which deliver turns
                // into connErr.
                deliver(callback, null, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once here, before the status check, because string() consumes
                // it.
                String body = response.body().string();
                JsonObject reply = null;
                try {
                    // A non-2xx status keeps reply null, so it also ends in connErr whatever the
                    // body holds.
                    if (response.isSuccessful()) {
                        reply = JsonParser.parseString(body).getAsJsonObject();
                    }
                } catch (RuntimeException e) {
                    reply = null;
                }
                // The raw body travels only for whole requests; otherwise deliver uses data.
                deliver(callback, reply, whole ? body : null);
            }
        });
    }

    private void deliver(final ApiCallback callback, final JsonObject reply, final String body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread. A reply like {"code":3,"message":"busy"} calls
                // doError("busy") and goes no further.
                if (reply == null) {
                    callback.connErr();
                } else if (reply.get("code").getAsInt() != 0) {
                    callback.doError(reply.get("message").getAsString());
                } else {
                    // A reply without data gives JsonNull, which reaches a string callback as the
                    // text null.
                    JsonElement data = reply.has("data") ? reply.get("data") : JsonNull.INSTANCE;
                    if (callback instanceof ApiCallbackJSON2) {
                        // A primitive loses its JSON quotes, so "abc" arrives as abc, while an
                        // object arrives as its JSON text, e.g. {"a":1}. For whole requests the
                        // raw body replaces both.
                        String text = data.isJsonPrimitive() ? data.getAsString() : data.toString();
                        ((ApiCallbackJSON2) callback).doSuccess(body != null ? body : text);
                    } else if (callback instanceof ApiCallbackJson1) {
                        ((ApiCallbackJson1) callback).doSuccess(data);
                    } else {
                        ((ApiCallbackJSON3) callback).doSuccess(data.getAsBoolean());
                    }
                }
            }
        });
    }
}
