/*
 * Fetches the list of rule entries for rentals and delivers it on the Android main thread.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.model;

import com.taltanix.daijia.consumer.nanhangyueche.http.RxSchedulers;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.api.Api;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.contract.RuleContract;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.Rule;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RuleModel implements RuleContract.RuleModel {
    @Override
    public Observable<List<Rule>> queryRules() {
        // The parent id is fixed at 4, so every call asks for the same category, and the list
        // result goes through sTransformer2.
        return Api.getInstance().zuCheService.selectCategoryByPid(4,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
