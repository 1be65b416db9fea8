/*
 * Implements the payment model: WeChat, Alipay and a pre-payment request go through payService,
 * and an order refresh goes through zuCheService. Each call subscribes on the IO scheduler,
 * applies the shared RxSchedulers transformer and observes on the Android main thread. Only wxPay
 * reshapes its result, turning the Gson tree into an org.json JSONObject.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.model;

import com.taltanix.daijia.consumer.nanhangyueche.http.RxSchedulers;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.api.Api;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.contract.PayContract;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.APay;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentOrder;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayModel implements PayContract.PayModel {
    @Override
    public Observable<JSONObject> wxPay(long zuOrderId, double moneyUse) {
        // The map step sits before observeOn, so the JSON conversion runs before the switch to the
        // main thread.
        return Api.getInstance().payService.wxPay(zuOrderId,moneyUse)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        JSONObject object;
                        try {
                            // Converts by serialising the Gson element to text and parsing it
                            // again with org.json, for example a JsonElement of {"a":1} becomes a
                            // JSONObject with key a.
                            object = new JSONObject(jsonElement.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure the stack trace is printed and null is emitted
                            // instead of an error, so subscribers must check for a null
                            // JSONObject.
                            object = null;
                        }
                        return object;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<APay> alipay(long zuOrderId, double moneyUse) {
        // No conversion is applied here, so the response is emitted as an APay object.
        return Api.getInstance().payService.alipayPay(zuOrderId,moneyUse)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> payment(long zuOrderId, double moneyUse) {
        // Emits an untyped Object, so a subscriber only learns whether the pre-payment request
        // succeeded or failed.
        return Api.getInstance().payService.prePay(zuOrderId,moneyUse)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RentOrder> queryRentOrderById(long zuOrderId) {
        // The argument order differs from the other calls: the key string comes first and the
        // order id second, matching this service method's signature.
        return Api.getInstance().zuCheService.queryRentOrderById("YOUR_APP_KEY",zuOrderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
