/*
 * Binds ZhuanCheActivity's views and click handlers to its layout. bind looks up each view in
 * source by id and casts it to the type of the matching field on target. For clickable rows it
 * also installs a listener that calls a method on target, and unbind clears the same fields. Every
 * lookup is required, so a layout missing any of these ids makes bind fail at that lookup; the
 * string passed along names the field or method for that error. Field names and ids must be kept
 * in step when either is renamed.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.nanhangyueche.R;

// Written in the form of Butter Knife's generated binders, which the build does not generate.
public class ZhuanCheActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.nanhangyueche.view.ZhuanCheActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view variable is reused, so each listener is attached to the view just looked up
   * before the next lookup replaces it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_recyclerView, "field 'car_recyclerView'");
    target.car_recyclerView = finder.castView(view, R.id.car_recyclerView, "field 'car_recyclerView'");
    // create_car is both stored and clickable, which is why its description names both the field
    // and createCar.
    view = finder.findRequiredView(source, R.id.create_car, "field 'create_car' and method 'createCar'");
    target.create_car = finder.castView(view, R.id.create_car, "field 'create_car'");
    // A debouncing listener ignores a burst of taps in quick succession, so one burst calls
    // createCar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.createCar();
      }
    });
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.start_place, "field 'start_place'");
    target.start_place = finder.castView(view, R.id.start_place, "field 'start_place'");
    view = finder.findRequiredView(source, R.id.end_place, "field 'end_place'");
    target.end_place = finder.castView(view, R.id.end_place, "field 'end_place'");
    // Here and below, some field names differ from their ids (time_tv to timeTv, remark_tv to
    // tvRemark, user_phone to etUserPhone, total_car_number to tv_car_number, total_money to
    // tv_total_money), so search by id when changing the layout.
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.remark_tv, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.remark_tv, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.loading_imv, "field 'loadingImv'");
    target.loadingImv = finder.castView(view, R.id.loading_imv, "field 'loadingImv'");
    view = finder.findRequiredView(source, R.id.loading_container, "field 'loading_container'");
    target.loading_container = finder.castView(view, R.id.loading_container, "field 'loading_container'");
    view = finder.findRequiredView(source, R.id.coupon_money, "field 'coupon_money'");
    target.coupon_money = finder.castView(view, R.id.coupon_money, "field 'coupon_money'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'etUserPhone'");
    target.etUserPhone = finder.castView(view, R.id.user_phone, "field 'etUserPhone'");
    view = finder.findRequiredView(source, R.id.tv_car, "field 'tv_car'");
    target.tv_car = finder.castView(view, R.id.tv_car, "field 'tv_car'");
    view = finder.findRequiredView(source, R.id.total_car_number, "field 'tv_car_number'");
    target.tv_car_number = finder.castView(view, R.id.total_car_number, "field 'tv_car_number'");
    view = finder.findRequiredView(source, R.id.jie_song_tv, "field 'jie_song_tv'");
    target.jie_song_tv = finder.castView(view, R.id.jie_song_tv, "field 'jie_song_tv'");
    view = finder.findRequiredView(source, R.id.total_money, "field 'tv_total_money'");
    target.tv_total_money = finder.castView(view, R.id.total_money, "field 'tv_total_money'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    // Stored and clickable: a tap on l_coupon calls selectMyCoupon.
    view = finder.findRequiredView(source, R.id.l_coupon, "field 'lCoupon' and method 'selectMyCoupon'");
    target.lCoupon = finder.castView(view, R.id.l_coupon, "field 'lCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.selectMyCoupon();
      }
    });
    view = finder.findRequiredView(source, R.id.l_money, "field 'lMoney'");
    target.lMoney = finder.castView(view, R.id.l_money, "field 'lMoney'");
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    // Stored and clickable: a tap on loading_again calls getAgain.
    view = finder.findRequiredView(source, R.id.loading_again, "field 'loadingAgain' and method 'getAgain'");
    target.loadingAgain = finder.castView(view, R.id.loading_again, "field 'loadingAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.getAgain();
      }
    });
    view = finder.findRequiredView(source, R.id.cut_line, "field 'cutLine'");
    // Assigned without castView, so cutLine accepts any view type in the layout.
    target.cutLine = view;
    view = finder.findRequiredView(source, R.id.ll_banci, "field 'll_banci'");
    target.ll_banci = finder.castView(view, R.id.ll_banci, "field 'll_banci'");
    // From here on, the six views phone, ll_start, ll_end, choose_car_number, time and remark_rl
    // only get click listeners and are never stored on target.
    view = finder.findRequiredView(source, R.id.phone, "method 'toPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_start, "method 'chooseStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.chooseStart();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_end, "method 'chooseEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.chooseEnd();
      }
    });
    view = finder.findRequiredView(source, R.id.choose_car_number, "method 'chooseCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.chooseCar();
      }
    });
    view = finder.findRequiredView(source, R.id.time, "method 'setTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.setTime();
      }
    });
    view = finder.findRequiredView(source, R.id.remark_rl, "method 'toRemark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toRemark();
      }
    });
  }

  /**
   * Nulls the 22 view fields set in bind. The click listeners remain on the views and still refer
   * to target.
   */
  @Override public void unbind(T target) {
    target.car_recyclerView = null;
    target.create_car = null;
    target.type = null;
    target.start_place = null;
    target.end_place = null;
    target.timeTv = null;
    target.tvRemark = null;
    target.loadingImv = null;
    target.loading_container = null;
    target.coupon_money = null;
    target.etUserPhone = null;
    target.tv_car = null;
    target.tv_car_number = null;
    target.jie_song_tv = null;
    target.tv_total_money = null;
    target.rootView = null;
    target.lCoupon = null;
    target.lMoney = null;
    target.number = null;
    target.loadingAgain = null;
    target.cutLine = null;
    target.ll_banci = null;
  }
}
