/*
 * Declares the payment and order-lookup model. wxPay emits an org.json JSONObject, while
 * PayService.wxPay returns a Gson JsonElement, so an implementation converts between them.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.contract;

import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.APay;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentOrder;

import org.json.JSONObject;

import rx.Observable;

public class PayContract {
    public interface PayModel {
        Observable<JSONObject> wxPay(long zuOrderId, double moneyUse);

        Observable<APay> alipay(long zuOrderId, double moneyUse);

        Observable<Object> payment(long zuOrderId, double moneyUse);

        Observable<RentOrder> queryRentOrderById(long zuOrderId);
    }
}
