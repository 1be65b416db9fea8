/*
 * Fetches the rental configuration as soon as the presenter is built and looks up the nearest
 * rental store for a given site. Results are kept in the RentData singleton and pushed to a
 * RentViewInterface. Both requests are Rx subscriptions added to one RxManager, so onDestroy must
 * be called when the screen closes. queryNearShop wraps its lookup in rentShowLoading and
 * rentDismissLoading and records the site through setBookSite or setBackSite, depending on isBook.
 */
package com.taltanix.daijia.consumer.nanhangyueche.presenter;

import android.content.Context;
import android.widget.TextView;

import com.taltanix.daijia.consumer.nanhangyueche.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.nanhangyueche.rxmvp.RxManager;
import com.taltanix.daijia.consumer.nanhangyueche.utils.LogUtil;
import com.taltanix.daijia.consumer.nanhangyueche.utils.SysUtil;
import com.taltanix.daijia.consumer.nanhangyueche.utils.ToastUtil;
import com.taltanix.daijia.consumer.nanhangyueche.viewInterface.RentViewInterface;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentData;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.Site;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.model.EModel;

import rx.Observer;

public class RentPresenter {

    private Context mContext;
    private RxManager rxManager = new RxManager();
    private RentViewInterface viewInterface;

    public RentPresenter(Context context, RentViewInterface viewInterface) {
        mContext = context;
        this.viewInterface = viewInterface;
        // The request starts inside the constructor, so the view passed in must already be able to
        // receive setRentConfig when the subscription emits.
        getRentSetting();
    }

    private void getRentSetting() {
        EModel eModel = new EModel();
        rxManager.add(eModel.getRentSetting()
                .subscribe(new Observer<RentConfig>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures only show a toast; the view gets no callback and
                        // RentData.config stays unset.
                        ToastUtil.showMessage(mContext, ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(RentConfig rentConfig) {
                        if (rentConfig == null) {
                            ToastUtil.showMessage(mContext, "数据异常");
                        } else {
                            // The config is stored before its times are scaled, but it is the same
                            // object, so the singleton also holds the scaled values. For example,
                            // a serviceStartTime of 3600 becomes 3600000 before it is logged and
                            // passed to the view.
                            RentData.getInstance().config = rentConfig;
                            rentConfig.serviceStartTime *= 1000;
                            rentConfig.serviceEndTime *= 1000;

                            LogUtil.e("TAG", rentConfig.serviceStartTime + "," + SysUtil.dateFormat(rentConfig.serviceStartTime, "yyyy-MM-dd HH:mm"));
                            LogUtil.e("TAG", rentConfig.serviceEndTime + "," + SysUtil.dateFormat(rentConfig.serviceEndTime, "yyyy-MM-dd HH:mm"));

                            viewInterface.setRentConfig(rentConfig);
                        }
                    }
                }));
    }

    // 页面关闭时取消未完成的请求
    public void onDestroy() {
        rxManager.clear();
    }

    // 查询最近网点,并获取租车城市和地址
    public void queryNearShop(final boolean isBook, final Site site, final TextView tvCity, final TextView tvAddress) {
        // With a null site nothing happens: no loading is shown and no view callback runs.
        if (site != null) {
            double lat = site.latitude;
            double lng = site.longitude;
            String cityName = site.cityName;

            viewInterface.rentShowLoading();
            EModel eModel = new EModel();
            rxManager.add(eModel.queryRentShop(lat, lng, cityName)
                    .subscribe(new Observer<RentStore>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Loading is dismissed before the toast, so a failed lookup does not
                            // leave the loading state on screen.
                            viewInterface.rentDismissLoading();
                            ToastUtil.showMessage(mContext, ExceptionUtil.message(e));
                        }

                        @Override
                        public void onNext(RentStore rentStore) {
                            viewInterface.rentDismissLoading();
                            // A null store only calls noNearShop and leaves RentData unchanged.
                            // When isBook is true, the found store is not kept; otherwise both the
                            // back site and the nearby back store are recorded.
                            if (rentStore == null) {
                                // 没有附近网点
                                viewInterface.noNearShop(isBook);
                            } else {
                                if (isBook) {
                                    RentData.getInstance().setBookSite(site);
                                } else {
                                    RentData.getInstance().setBackSite(site);
                                    RentData.getInstance().setNearBackStore(rentStore);
                                }
                            }

                            // 设置城市和定位地址
                            tvCity.setText(site.cityName);
                            // Runs in both branches, so the text views show the queried site's
                            // city and name even when no store was found.
                            tvAddress.setText(site.name);
                        }
                    }));
        }

    }
}
