/*
 * Connects a MapActivity instance to the views of its layout. bind looks up each view by resource
 * id in the given source, casts it to the type of the matching field on the target and stores it
 * there. It also attaches 15 click listeners that forward taps to no-argument methods on the
 * target. unbind later sets all 70 fields that bind filled back to null, in the same order. bind
 * must run only after a layout holding every one of these ids is in place, because each lookup is
 * required and the first missing id ends binding with an exception.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.nanhangyueche.R;

/**
 * Holds no state of its own: everything bind produces is written into the target's fields, so one
 * instance can bind and unbind any number of targets.
 */
public class MapActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.nanhangyueche.view.MapActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how views are found inside source, for example in the activity's window when
   * source is the activity itself. Fields are filled strictly top to bottom, so if a lookup or
   * cast throws partway through, the fields before it are already set and the ones after it are
   * still unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and each lookup overwrites it, so a listener meant for
    // a view has to be attached before the next lookup replaces it.
    View view;
    // findRequiredView throws instead of returning null when the id is absent, and the quoted
    // description ends up in the exception message so the failure can be traced to a field.
    view = finder.findRequiredView(source, R.id.adv_show, "field 'adv_show'");
    // castView infers the target type from the field being assigned and reports a wrong view type
    // as an exception naming the same field, instead of leaving a raw ClassCastException.
    target.adv_show = finder.castView(view, R.id.adv_show, "field 'adv_show'");
    view = finder.findRequiredView(source, R.id.personal_center, "field 'personal_center'");
    target.personal_center = finder.castView(view, R.id.personal_center, "field 'personal_center'");
    view = finder.findRequiredView(source, R.id.driver_map_view, "field 'driver_map_view'");
    target.driver_map_view = finder.castView(view, R.id.driver_map_view, "field 'driver_map_view'");
    // The description names the field, not the id, so a failure on no_scroll_service_type is
    // reported as noScrollContainer. The same holds further down where field and id names differ,
    // such as ptTopRow for pt_row_icon.
    view = finder.findRequiredView(source, R.id.no_scroll_service_type, "field 'noScrollContainer'");
    target.noScrollContainer = finder.castView(view, R.id.no_scroll_service_type, "field 'noScrollContainer'");
    view = finder.findRequiredView(source, R.id.ll_one, "field 'llOne'");
    // Assigned without castView because the found object is already a View, which this field can
    // hold directly. zxView and ll_zuche below are stored the same way.
    target.llOne = view;
    view = finder.findRequiredView(source, R.id.map_center_point, "field 'map_center_point'");
    target.map_center_point = finder.castView(view, R.id.map_center_point, "field 'map_center_point'");
    view = finder.findRequiredView(source, R.id.map_webView, "field 'map_webView'");
    target.map_webView = finder.castView(view, R.id.map_webView, "field 'map_webView'");
    // rootView here is the target's own field bound to root_view, not a view supplied by the
    // framework.
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.advert_layout, "field 'advert_layout'");
    target.advert_layout = finder.castView(view, R.id.advert_layout, "field 'advert_layout'");
    view = finder.findRequiredView(source, R.id.advert_vp, "field 'advertVp'");
    target.advertVp = finder.castView(view, R.id.advert_vp, "field 'advertVp'");
    view = finder.findRequiredView(source, R.id.vp_indicator, "field 'indicatorView'");
    target.indicatorView = finder.castView(view, R.id.vp_indicator, "field 'indicatorView'");
    view = finder.findRequiredView(source, R.id.message_con, "field 'messageCon'");
    target.messageCon = finder.castView(view, R.id.message_con, "field 'messageCon'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
    target.tv_msg = finder.castView(view, R.id.tv_msg, "field 'tv_msg'");
    view = finder.findRequiredView(source, R.id.no_pt_type, "field 'noPtType'");
    target.noPtType = finder.castView(view, R.id.no_pt_type, "field 'noPtType'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout'");
    target.bottom_layout = finder.castView(view, R.id.bottom_layout, "field 'bottom_layout'");
    view = finder.findRequiredView(source, R.id.change_use_type, "field 'changeUseType'");
    target.changeUseType = finder.castView(view, R.id.change_use_type, "field 'changeUseType'");
    view = finder.findRequiredView(source, R.id.app_title, "field 'appTitle'");
    target.appTitle = finder.castView(view, R.id.app_title, "field 'appTitle'");
    view = finder.findRequiredView(source, R.id.rl_person_number, "field 'rl_person_number'");
    target.rl_person_number = finder.castView(view, R.id.rl_person_number, "field 'rl_person_number'");
    // When a view serves both a field and a handler, the description mentions both, so the error
    // message for a missing rl_time also names setTime.
    view = finder.findRequiredView(source, R.id.rl_time, "field 'rl_time' and method 'setTime'");
    target.rl_time = finder.castView(view, R.id.rl_time, "field 'rl_time'");
    // DebouncingOnClickListener lets one click through and then ignores further clicks on any
    // listener of this kind until the main thread has run its queued work. A fast double tap
    // therefore calls setTime once, and a tap on another debounced view in the same moment is also
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // p0 is the clicked view. It goes unused because each handler on the target takes no
      // arguments and already knows which view it belongs to.
      @Override public void doClick(
        android.view.View p0
      ) {
        // The listener keeps the final target it captured, so it calls this same instance for as
        // long as the view keeps the listener, whether or not unbind has run.
        target.setTime();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_do, "field 'rl_do'");
    target.rl_do = finder.castView(view, R.id.rl_do, "field 'rl_do'");
    view = finder.findRequiredView(source, R.id.rl_phone, "field 'rl_phone'");
    target.rl_phone = finder.castView(view, R.id.rl_phone, "field 'rl_phone'");
    view = finder.findRequiredView(source, R.id.rl_ban_ci, "field 'rl_ban_ci'");
    target.rl_ban_ci = finder.castView(view, R.id.rl_ban_ci, "field 'rl_ban_ci'");
    view = finder.findRequiredView(source, R.id.rl_out_set_place, "field 'rl_out_set_place'");
    target.rl_out_set_place = finder.castView(view, R.id.rl_out_set_place, "field 'rl_out_set_place'");
    view = finder.findRequiredView(source, R.id.rl_money_coupon, "field 'rl_money_coupon'");
    target.rl_money_coupon = finder.castView(view, R.id.rl_money_coupon, "field 'rl_money_coupon'");
    // ensure is a stored field and also the trigger for useCar, so the field and the click handler
    // both depend on this single required lookup.
    view = finder.findRequiredView(source, R.id.ensure, "field 'ensure' and method 'useCar'");
    target.ensure = finder.castView(view, R.id.ensure, "field 'ensure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.useCar();
      }
    });
    // The lines from here to ptRefresh only store fields and attach nothing, so changing one of
    // them affects only what the target can reach through that field.
    view = finder.findRequiredView(source, R.id.iv_banci, "field 'iv_banci'");
    target.iv_banci = finder.castView(view, R.id.iv_banci, "field 'iv_banci'");
    view = finder.findRequiredView(source, R.id.et_ban_ci, "field 'et_ban_ci'");
    target.et_ban_ci = finder.castView(view, R.id.et_ban_ci, "field 'et_ban_ci'");
    view = finder.findRequiredView(source, R.id.tv_out_set_place, "field 'tv_out_set_place'");
    target.tv_out_set_place = finder.castView(view, R.id.tv_out_set_place, "field 'tv_out_set_place'");
    view = finder.findRequiredView(source, R.id.rl_to_place, "field 'rl_to_place'");
    target.rl_to_place = finder.castView(view, R.id.rl_to_place, "field 'rl_to_place'");
    view = finder.findRequiredView(source, R.id.tv_to_place, "field 'tv_to_place'");
    target.tv_to_place = finder.castView(view, R.id.tv_to_place, "field 'tv_to_place'");
    view = finder.findRequiredView(source, R.id.tv_do, "field 'tv_do'");
    target.tv_do = finder.castView(view, R.id.tv_do, "field 'tv_do'");
    view = finder.findRequiredView(source, R.id.rl_collect_out_set_place, "field 'rl_collect_out_set_place'");
    target.rl_collect_out_set_place = finder.castView(view, R.id.rl_collect_out_set_place, "field 'rl_collect_out_set_place'");
    view = finder.findRequiredView(source, R.id.rl_collect_to_place, "field 'rl_collect_to_place'");
    target.rl_collect_to_place = finder.castView(view, R.id.rl_collect_to_place, "field 'rl_collect_to_place'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'time_tv'");
    target.time_tv = finder.castView(view, R.id.time_tv, "field 'time_tv'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.bottom_refresh, "field 'bottom_refresh'");
    target.bottom_refresh = finder.castView(view, R.id.bottom_refresh, "field 'bottom_refresh'");
    view = finder.findRequiredView(source, R.id.pt_refresh, "field 'ptRefresh'");
    target.ptRefresh = finder.castView(view, R.id.pt_refresh, "field 'ptRefresh'");
    // Same pattern as rl_time: if rl_more is missing, binding stops here with a message naming
    // rl_more and clickMore, and no field below it gets set.
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rl_more' and method 'clickMore'");
    target.rl_more = finder.castView(view, R.id.rl_more, "field 'rl_more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.clickMore();
      }
    });
    // total_money, tv_coupon and l_money are plain field lookups. They need the same layout ids as
    // everything else, since required lookups have no optional fallback.
    view = finder.findRequiredView(source, R.id.total_money, "field 'total_money'");
    target.total_money = finder.castView(view, R.id.total_money, "field 'total_money'");
    view = finder.findRequiredView(source, R.id.tv_coupon, "field 'tv_coupon'");
    target.tv_coupon = finder.castView(view, R.id.tv_coupon, "field 'tv_coupon'");
    view = finder.findRequiredView(source, R.id.l_money, "field 'l_money'");
    target.l_money = finder.castView(view, R.id.l_money, "field 'l_money'");
    view = finder.findRequiredView(source, R.id.zx_view, "field 'zxView'");
    // Stored as a plain View like llOne, so code on the target that needs a more specific type has
    // to cast it itself.
    target.zxView = view;
    view = finder.findRequiredView(source, R.id.rl_freight, "field 'rl_freight'");
    target.rl_freight = finder.castView(view, R.id.rl_freight, "field 'rl_freight'");
    view = finder.findRequiredView(source, R.id.tv_carrying_capacity, "field 'tv_carrying_capacity'");
    target.tv_carrying_capacity = finder.castView(view, R.id.tv_carrying_capacity, "field 'tv_carrying_capacity'");
    view = finder.findRequiredView(source, R.id.tv_len_width_height, "field 'tv_len_width_height'");
    target.tv_len_width_height = finder.castView(view, R.id.tv_len_width_height, "field 'tv_len_width_height'");
    view = finder.findRequiredView(source, R.id.tv_normal_routes, "field 'tv_normal_routes'");
    target.tv_normal_routes = finder.castView(view, R.id.tv_normal_routes, "field 'tv_normal_routes'");
    view = finder.findRequiredView(source, R.id.loading_cash_container, "field 'loading_cash_container'");
    target.loading_cash_container = finder.castView(view, R.id.loading_cash_container, "field 'loading_cash_container'");
    view = finder.findRequiredView(source, R.id.loading_cash, "field 'loading_cash'");
    target.loading_cash = finder.castView(view, R.id.loading_cash, "field 'loading_cash'");
    // For example, if the layout lacks get_price_again, the exception text contains "field
    // 'get_price_again' and method 'getAgain'", and loading_cash and the fields above it are
    // already set.
    view = finder.findRequiredView(source, R.id.get_price_again, "field 'get_price_again' and method 'getAgain'");
    target.get_price_again = finder.castView(view, R.id.get_price_again, "field 'get_price_again'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.getAgain();
      }
    });
    // otherFrame and ptFrame are two separate required lookups. Both must exist in the layout even
    // if only one is visible at a time.
    view = finder.findRequiredView(source, R.id.other_frame, "field 'otherFrame'");
    target.otherFrame = finder.castView(view, R.id.other_frame, "field 'otherFrame'");
    view = finder.findRequiredView(source, R.id.paotui_frame, "field 'ptFrame'");
    target.ptFrame = finder.castView(view, R.id.paotui_frame, "field 'ptFrame'");
    view = finder.findRequiredView(source, R.id.pt_type_recycler, "field 'ptTypeRecycler'");
    target.ptTypeRecycler = finder.castView(view, R.id.pt_type_recycler, "field 'ptTypeRecycler'");
    view = finder.findRequiredView(source, R.id.pt_nested_view, "field 'ptNestedView'");
    target.ptNestedView = finder.castView(view, R.id.pt_nested_view, "field 'ptNestedView'");
    view = finder.findRequiredView(source, R.id.pt_row_icon, "field 'ptTopRow'");
    target.ptTopRow = finder.castView(view, R.id.pt_row_icon, "field 'ptTopRow'");
    view = finder.findRequiredView(source, R.id.stateView, "field 'stateView'");
    target.stateView = finder.castView(view, R.id.stateView, "field 'stateView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    // The id is more but the field is recyclerView, so a search for errors by field name will not
    // match the id in the layout.
    view = finder.findRequiredView(source, R.id.more, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.more, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.zx_edit, "field 'zxEdit'");
    target.zxEdit = finder.castView(view, R.id.zx_edit, "field 'zxEdit'");
    view = finder.findRequiredView(source, R.id.ll_zuche, "field 'll_zuche'");
    // ll_zuche is the last of the three fields stored without castView.
    target.ll_zuche = view;
    view = finder.findRequiredView(source, R.id.zuche_start_time, "field 'zuStartTime1'");
    target.zuStartTime1 = finder.castView(view, R.id.zuche_start_time, "field 'zuStartTime1'");
    view = finder.findRequiredView(source, R.id.zuche_start_time2, "field 'zuStartTime2'");
    target.zuStartTime2 = finder.castView(view, R.id.zuche_start_time2, "field 'zuStartTime2'");
    view = finder.findRequiredView(source, R.id.zuche_end_time, "field 'zuEndTime1'");
    target.zuEndTime1 = finder.castView(view, R.id.zuche_end_time, "field 'zuEndTime1'");
    view = finder.findRequiredView(source, R.id.zuche_end_time2, "field 'zuEndTime2'");
    target.zuEndTime2 = finder.castView(view, R.id.zuche_end_time2, "field 'zuEndTime2'");
    view = finder.findRequiredView(source, R.id.tv_pass, "field 'tvPass'");
    target.tvPass = finder.castView(view, R.id.tv_pass, "field 'tvPass'");
    view = finder.findRequiredView(source, R.id.switch_qu, "field 'switchQu'");
    target.switchQu = finder.castView(view, R.id.switch_qu, "field 'switchQu'");
    view = finder.findRequiredView(source, R.id.switch_huan, "field 'switchHuan'");
    target.switchHuan = finder.castView(view, R.id.switch_huan, "field 'switchHuan'");
    // The four zu_ city and address views are each both a field and a click source. Each listener
    // is attached right after its own cast, before view is reused.
    view = finder.findRequiredView(source, R.id.zu_start_city, "field 'zuTvCity' and method 'choiceStartCity'");
    target.zuTvCity = finder.castView(view, R.id.zu_start_city, "field 'zuTvCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.choiceStartCity();
      }
    });
    // choiceStartAddress runs on taps on zu_start_address only. Other views inside the same group
    // need their own listeners.
    view = finder.findRequiredView(source, R.id.zu_start_address, "field 'zuStartAddress' and method 'choiceStartAddress'");
    target.zuStartAddress = finder.castView(view, R.id.zu_start_address, "field 'zuStartAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.choiceStartAddress();
      }
    });
    // The end city and end address follow the same order as the start pair: field first, then
    // listener.
    view = finder.findRequiredView(source, R.id.zu_end_city, "field 'zuTvEndCity' and method 'choiceEndCity'");
    target.zuTvEndCity = finder.castView(view, R.id.zu_end_city, "field 'zuTvEndCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.choiceEndCity();
      }
    });
    // zuTvEndAddress is the last field bind assigns. Every lookup after it only attaches a
    // listener.
    view = finder.findRequiredView(source, R.id.zu_end_address, "field 'zuTvEndAddress' and method 'choiceEndAddress'");
    target.zuTvEndAddress = finder.castView(view, R.id.zu_end_address, "field 'zuTvEndAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.choiceEndAddress();
      }
    });
    // advert_close is looked up only to attach closeAdvertLayout, so no field is stored and unbind
    // has nothing to clear for it. Its absence still stops binding, because the lookup is
    // required.
    view = finder.findRequiredView(source, R.id.advert_close, "method 'closeAdvertLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.closeAdvertLayout();
      }
    });
    // pt_row_con gets the topRow handler, while ptTopRow above stores pt_row_icon. Tapping the
    // icon calls topRow only if the icon sits inside pt_row_con and does not take the click
    // itself.
    view = finder.findRequiredView(source, R.id.pt_row_con, "method 'topRow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.topRow();
      }
    });
    // getContacts and searchLine are reached only through these listeners. The image views behind
    // them are never stored on the target.
    view = finder.findRequiredView(source, R.id.imv_contacts, "method 'getContacts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.getContacts();
      }
    });
    view = finder.findRequiredView(source, R.id.imv_search, "method 'searchLine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.searchLine();
      }
    });
    // zu_ensure triggers chooseCar. It is a different view from ensure, which triggers useCar.
    view = finder.findRequiredView(source, R.id.zu_ensure, "method 'chooseCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.chooseCar();
      }
    });
    // zu_start_ll and zu_end_ll carry the time-picking handlers, while the time text views inside
    // them are stored as fields above.
    view = finder.findRequiredView(source, R.id.zu_start_ll, "method 'choiceStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.choiceStartTime();
      }
    });
    view = finder.findRequiredView(source, R.id.zu_end_ll, "method 'choiceEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.choiceEndTime();
      }
    });
  }

  /**
   * Clears the field references in the order bind set them, so the target no longer holds these
   * views after its layout is torn down. Code on the target that reads any of these fields must
   * not run after this call, or it will see null.
   */
  @Override public void unbind(T target) {
    // Only fields are cleared. The click listeners set in bind stay on their views, and the seven
    // handler-only views have no field to clear.
    target.adv_show = null;
    target.personal_center = null;
    target.driver_map_view = null;
    target.noScrollContainer = null;
    target.llOne = null;
    target.map_center_point = null;
    target.map_webView = null;
    target.rootView = null;
    target.advert_layout = null;
    target.advertVp = null;
    target.indicatorView = null;
    target.messageCon = null;
    target.tv_msg = null;
    target.noPtType = null;
    target.bottom_layout = null;
    target.changeUseType = null;
    target.appTitle = null;
    target.rl_person_number = null;
    target.rl_time = null;
    target.rl_do = null;
    target.rl_phone = null;
    target.rl_ban_ci = null;
    target.rl_out_set_place = null;
    target.rl_money_coupon = null;
    target.ensure = null;
    target.iv_banci = null;
    target.et_ban_ci = null;
    target.tv_out_set_place = null;
    target.rl_to_place = null;
    target.tv_to_place = null;
    target.tv_do = null;
    target.rl_collect_out_set_place = null;
    target.rl_collect_to_place = null;
    target.time_tv = null;
    target.et_phone = null;
    target.bottom_refresh = null;
    target.ptRefresh = null;
    target.rl_more = null;
    target.total_money = null;
    target.tv_coupon = null;
    target.l_money = null;
    target.zxView = null;
    target.rl_freight = null;
    target.tv_carrying_capacity = null;
    target.tv_len_width_height = null;
    target.tv_normal_routes = null;
    target.loading_cash_container = null;
    target.loading_cash = null;
    target.get_price_again = null;
    target.otherFrame = null;
    target.ptFrame = null;
    target.ptTypeRecycler = null;
    target.ptNestedView = null;
    target.ptTopRow = null;
    target.stateView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.zxEdit = null;
    target.ll_zuche = null;
    target.zuStartTime1 = null;
    target.zuStartTime2 = null;
    target.zuEndTime1 = null;
    target.zuEndTime2 = null;
    target.tvPass = null;
    target.switchQu = null;
    target.switchHuan = null;
    target.zuTvCity = null;
    target.zuStartAddress = null;
    target.zuTvEndCity = null;
    // Covers the last field bind assigned. If a field is added to bind, a matching null assignment
    // belongs here, or that field keeps its view after unbind.
    target.zuTvEndAddress = null;
  }
}
