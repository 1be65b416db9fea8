/*
 * Home screen that builds a ride request form, shows nearby drivers and runs the car rental panel.
 * A row of service tabs built at startup drives chooseService, which stores the chosen label and
 * toggles the form sections; that label text is the service type passed on. Start and end places
 * come back from ManuallyLocateActivity through onActivityResult, keyed by request code, and
 * picking a start place queries nearby drivers. Rental place picks go to RentPresenter, which
 * reports back through the RentViewInterface methods. Rental times are kept as epoch milliseconds,
 * with zero meaning not yet chosen.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.adapter.DriverSelecterPagerAdapter;
import com.taltanix.daijia.consumer.nanhangyueche.app.Api;
import com.taltanix.daijia.consumer.nanhangyueche.data.Driver;
import com.taltanix.daijia.consumer.nanhangyueche.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.nanhangyueche.http.Page;
import com.taltanix.daijia.consumer.nanhangyueche.presenter.RentPresenter;
import com.taltanix.daijia.consumer.nanhangyueche.utils.StringUtils;
import com.taltanix.daijia.consumer.nanhangyueche.utils.SysUtil;
import com.taltanix.daijia.consumer.nanhangyueche.viewInterface.MapViewInterface;
import com.taltanix.daijia.consumer.nanhangyueche.viewInterface.RentViewInterface;
import com.taltanix.daijia.consumer.nanhangyueche.widget.TimePickerDialog;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentData;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.Site;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.model.CarModelImp;

import java.util.Calendar;
import java.util.List;

import rx.Observer;

/**
 * 首页：专车下单表单、附近司机、租车
 */
public class MapActivity extends BaseActivity implements MapViewInterface, RentViewInterface, View.OnClickListener {
    /**
     * Request codes for startActivityForResult and for the contacts permission. onActivityResult
     * treats any code other than the start, end and contact codes as a rental place pick.
     */
    private static final int ZHUAN_CHE_START = 1, ZHUAN_CHE_END = 2, CONTACT = 3, ZU_START = 4, ZU_END = 5;
    /**
     * Label of the extra rental tab added after the service tabs; chooseService compares the
     * chosen label with it to switch to the rental panel.
     */
    private static final String ZU_CHE = "租车";
    /**
     * String resources for the ride service tabs, in display order. Their resolved text, not the
     * resource id, is what serviceType holds.
     */
    private static final int[] SERVICE_TYPES = {R.string.use_car_now, R.string.appointment_use_car, R.string.jieji,
            R.string.songji, R.string.jiezhan, R.string.songzhan, R.string.ban_ri_zhu, R.string.ri_zhu};

    ImageView adv_show;
    ImageView personal_center;
    FrameLayout driver_map_view;
    LinearLayout noScrollContainer;
    View llOne;
    ImageView map_center_point;
    WebView map_webView;
    LinearLayout rootView;
    RelativeLayout advert_layout;
    ViewPager advertVp;
    LinearLayout indicatorView;
    ImageView messageCon;
    TextView tv_msg;
    TextView noPtType;
    LinearLayout bottom_layout;
    TextView changeUseType;
    TextView appTitle;
    RelativeLayout rl_person_number;
    RelativeLayout rl_time;
    RelativeLayout rl_do;
    RelativeLayout rl_phone;
    RelativeLayout rl_ban_ci;
    RelativeLayout rl_out_set_place;
    RelativeLayout rl_money_coupon;
    Button ensure;
    ImageView iv_banci;
    EditText et_ban_ci;
    TextView tv_out_set_place;
    RelativeLayout rl_to_place;
    TextView tv_to_place;
    TextView tv_do;
    RelativeLayout rl_collect_out_set_place;
    RelativeLayout rl_collect_to_place;
    TextView time_tv;
    EditText et_phone;
    TextView bottom_refresh;
    TextView ptRefresh;
    RelativeLayout rl_more;
    TextView total_money;
    TextView tv_coupon;
    LinearLayout l_money;
    View zxView;
    RelativeLayout rl_freight;
    TextView tv_carrying_capacity;
    TextView tv_len_width_height;
    TextView tv_normal_routes;
    RelativeLayout loading_cash_container;
    ImageView loading_cash;
    TextView get_price_again;
    FrameLayout otherFrame;
    FrameLayout ptFrame;
    RecyclerView ptTypeRecycler;
    ScrollView ptNestedView;
    ImageView ptTopRow;
    TextView stateView;
    FrameLayout refreshLayout;
    RecyclerView recyclerView;
    EditText zxEdit;
    View ll_zuche;
    TextView zuStartTime1;
    TextView zuStartTime2;
    TextView zuEndTime1;
    TextView zuEndTime2;
    TextView tvPass;
    CheckBox switchQu;
    CheckBox switchHuan;
    TextView zuTvCity;
    TextView zuStartAddress;
    TextView zuTvEndCity;
    TextView zuTvEndAddress;

    /**
     * Looked up by id after binding; it becomes visible only when the nearby driver query returns
     * at least one driver.
     */
    ViewPager driverPager;

    /**
     * Display text of the selected tab; isService compares resolved strings against it.
     */
    private String serviceType;
    private boolean officialCar;
    /**
     * These stay 0, and endAddress stays null, until a place is picked; useCar sends them as they
     * are.
     */
    private double startLat, startLng, endLat, endLng;
    /**
     * dayStr, hourStr and minStr stay null until the time dialog is confirmed.
     */
    private String startAddress, endAddress, dayStr, hourStr, minStr;
    private RentPresenter rentPresenter;
    /**
     * Rental pick-up and return times in epoch milliseconds; 0 means not chosen yet.
     */
    private long zuStart, zuEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        driverPager = (ViewPager) findViewById(R.id.driver_pager);
        // These views are handled by the onClick method below; any other view that reaches it is
        // treated as a service tab TextView.
        for (View view : new View[]{personal_center, messageCon, changeUseType, rl_out_set_place, rl_to_place}) {
            view.setOnClickListener(this);
        }
        // 公务会员可切换公务/个人用车
        officialCar = getMyPreferences().getBoolean("officialCar", false);
        changeUseType.setVisibility(officialCar ? View.VISIBLE : View.GONE);
        showUseType();
        // 12 dp converted to pixels, for example 36 px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // The loop runs one step past the end of the array; that last step adds the rental tab, so
        // nine tabs are added in all.
        for (int i = 0; i <= SERVICE_TYPES.length; i++) {
            TextView item = new TextView(this);
            item.setText(i < SERVICE_TYPES.length ? getString(SERVICE_TYPES[i]) : ZU_CHE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, 0, padding, 0);
            item.setOnClickListener(this);
            noScrollContainer.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Selects the first tab. This must come after the tabs are built, because chooseService
        // recolours and casts every child of the container.
        chooseService(getString(R.string.use_car_now));
        rentPresenter = new RentPresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        rentPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == personal_center) {
            startActivity(new Intent(this, PersonalCenterActivity.class));
        } else if (v == messageCon) {
            startActivity(new Intent(this, MessageNotifiActionActivity.class).putExtra("message", true));
        } else if (v == changeUseType) {
            officialCar = !officialCar;
            showUseType();
        } else if (v == rl_out_set_place) {
            // 接机、接站的出发地以机场、车站为关键字
            locate(ZHUAN_CHE_START, isService(R.string.jieji) ? "机场" : isService(R.string.jiezhan) ? "火车站" : null, null);
        } else if (v == rl_to_place) {
            // The drop-off place is likewise searched by airport or station keyword for the
            // see-off services; with a null keyword the search box opens empty.
            locate(ZHUAN_CHE_END, isService(R.string.songji) ? "机场" : isService(R.string.songzhan) ? "火车站" : null, null);
        } else {
            // Fallback for the tab TextViews: the clicked label becomes the service type.
            chooseService(((TextView) v).getText().toString());
        }
    }

    private void showUseType() {
        appTitle.setText(officialCar ? "公务用车" : "个人用车");
    }

    /**
     * Compares display text, so the tab labels must match the string resources exactly.
     */
    private boolean isService(int label) {
        return getString(label).equals(serviceType);
    }

    private void chooseService(String label) {
        serviceType = label;
        // Every child is cast to TextView, so the container must hold only the tabs. The tab whose
        // text matches the label gets one colour and all the others get a second colour.
        for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
            TextView item = (TextView) noScrollContainer.getChildAt(i);
            item.setTextColor(label.equals(item.getText().toString()) ? 0xFFFF5E0E : 0xFF333333);
        }
        boolean zuche = ZU_CHE.equals(label);
        ll_zuche.setVisibility(zuche ? View.VISIBLE : View.GONE);
        bottom_layout.setVisibility(zuche ? View.GONE : View.VISIBLE);
        zxView.setVisibility(zuche ? View.GONE : View.VISIBLE);
        // Switching tabs hides the driver pager; a driver list appears again only after a new
        // start place query.
        driverPager.setVisibility(View.GONE);
        // 航班号或车次，只有预约用车带时间
        boolean plane = isService(R.string.jieji) || isService(R.string.songji);
        // The flight or train number row is shown for the four airport and station services; plane
        // decides the icon and the hint.
        rl_ban_ci.setVisibility(plane || isService(R.string.jiezhan) || isService(R.string.songzhan) ? View.VISIBLE : View.GONE);
        iv_banci.setImageResource(plane ? R.mipmap.icon_plane : R.mipmap.icon_train);
        et_ban_ci.setHint(plane ? R.string.hangban : R.string.checi);
        rl_time.setVisibility(isService(R.string.appointment_use_car) ? View.VISIBLE : View.GONE);
    }

    /**
     * 手动选择地点，city 为空时按默认城市搜索
     */
    private void locate(int requestCode, String keyword, String city) {
        Intent intent = new Intent(this, ManuallyLocateActivity.class);
        intent.putExtra("hint", getString(R.string.please_choice) + getString(R.string.position));
        intent.putExtra("keywordStr", keyword);
        // An empty city is sent as null, so ManuallyLocateActivity falls back to the stored city.
        intent.putExtra("city", TextUtils.isEmpty(city) ? null : city);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no data changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // A contact pick carries a content Uri instead of place extras, so it is handled
        // separately.
        if (requestCode == CONTACT) {
            fillPhone(data.getData());
            return;
        }
        String business = data.getStringExtra("business");
        // The place name uses the POI name and falls back to its address when that name is blank.
        String name = StringUtils.isNotBlank(business) ? business : data.getStringExtra("detail");
        // Coordinates default to 0 if the extra is missing.
        double lat = data.getDoubleExtra("lat", 0);
        double lng = data.getDoubleExtra("lng", 0);
        if (requestCode == ZHUAN_CHE_START) {
            startLat = lat;
            startLng = lng;
            startAddress = name;
            tv_out_set_place.setText(name);
            // The start point is written to preferences as floats under lat and lng before the
            // driver search.
            getPreferencesEditor().putFloat("lat", (float) lat).putFloat("lng", (float) lng).apply();
            queryNearDrivers();
        } else if (requestCode == ZHUAN_CHE_END) {
            endLat = lat;
            endLng = lng;
            endAddress = name;
            tv_to_place.setText(name);
        } else {
            Site site = new Site();
            site.cityName = data.getStringExtra("city");
            site.name = name;
            site.latitude = lat;
            site.longitude = lng;
            // Any other request code is a rental place. ZU_START fills the pick-up city and
            // address views; any other code fills the return views.
            boolean isBook = requestCode == ZU_START;
            rentPresenter.queryNearShop(isBook, site, isBook ? zuTvCity : zuTvEndCity, isBook ? zuStartAddress : zuTvEndAddress);
        }
    }

    private void queryNearDrivers() {
        // Shows the loading spinner in the price area while drivers are fetched.
        showCash(false);
        Api.getInstance().queryNearDrivers(startLat, startLng, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                loading_cash_container.setVisibility(View.GONE);
                List<Driver> drivers = new Gson().fromJson(data, new TypeToken<List<Driver>>() {
                }.getType());
                driverPager.setAdapter(new DriverSelecterPagerAdapter(MapActivity.this, drivers, MapActivity.this));
                // 有司机时先选司机，立即下单后回到表单
                driverPager.setVisibility(drivers.isEmpty() ? View.GONE : View.VISIBLE);
                bottom_layout.setVisibility(drivers.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void doError(String message) {
                // On failure the spinner is replaced by the get-again text; getAgain runs this
                // same query again.
                showCash(true);
                showMessage(MapActivity.this, message);
            }

            @Override
            public void connErr() {
                // Connection errors go through the same error path with a fixed message.
                doError(getString(R.string.conn_error));
            }
        });
    }

    /**
     * With false, the spinner shows; with true, the retry text shows. The container is visible in
     * both cases.
     */
    private void showCash(boolean failed) {
        loading_cash_container.setVisibility(View.VISIBLE);
        loading_cash.setVisibility(failed ? View.GONE : View.VISIBLE);
        get_price_again.setVisibility(failed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideSelectDriverContainer() {
        driverPager.setVisibility(View.GONE);
    }

    @Override
    public void showConfirmOrderContainer() {
        bottom_layout.setVisibility(View.VISIBLE);
    }

    void setTime() {
        final TimePickerDialog.Builder timeBuilder = new TimePickerDialog.Builder(this);
        timeBuilder.setTitle(getString(R.string.choice_time));
        timeBuilder.setNegativeButton(getString(R.string.cancel), null);
        timeBuilder.setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dayStr = timeBuilder.getDayStr();
                hourStr = timeBuilder.getHourStr();
                minStr = timeBuilder.getMinStr();
                // If the hour string equals the now label, only that word is shown; otherwise day,
                // hour and minute are joined, followed by the minute suffix.
                time_tv.setText(hourStr.equals(getString(R.string.now)) ? hourStr : dayStr + hourStr + minStr + "分");
            }
        });
        timeBuilder.create().show();
    }

    void useCar() {
        // Only the start place is required. The end place, time and flight number may still be
        // unset or blank when the order screen opens.
        if (startAddress == null) {
            showMessage(this, getString(R.string.start_empty));
            return;
        }
        Intent intent = new Intent(this, ZhuanCheActivity.class);
        intent.putExtra("serviceType", serviceType);
        // useType carries the official-car flag as a boolean.
        intent.putExtra("useType", officialCar);
        intent.putExtra("startLat", startLat);
        intent.putExtra("startLng", startLng);
        intent.putExtra("startAddress", startAddress);
        intent.putExtra("endLat", endLat);
        intent.putExtra("endLng", endLng);
        intent.putExtra("endAddress", endAddress);
        intent.putExtra("dayStr", dayStr);
        intent.putExtra("hourStr", hourStr);
        intent.putExtra("minStr", minStr);
        intent.putExtra("banci", et_ban_ci.getText().toString());
        startActivity(intent);
    }

    void getContacts() {
        // perAccept opens the contact picker; onRequestPermissionsResult below also opens it when
        // the CONTACT request is granted.
        myCheckPermission(new String[]{Manifest.permission.READ_CONTACTS},
                getString(R.string.permission_contact_rationale),
                getString(R.string.permission_contact_refuse), CONTACT, rootView,
                new PermissionCallback() {
                    @Override
                    public void perAccept() {
                        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), CONTACT);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, because a single permission was requested.
        if (requestCode == CONTACT && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), CONTACT);
        }
    }

    /**
     * 所选联系人的电话号码
     */
    private void fillPhone(Uri uri) {
        // A null Uri skips the lookup. Each cursor that was opened is closed after it has been
        // read.
        Cursor contact = uri == null ? null : getContentResolver().query(uri, null, null, null, null);
        if (contact != null && contact.moveToFirst()) {
            // Looks up phone rows by the picked contact's id and uses only the first number found.
            Cursor phone = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?",
                    new String[]{contact.getString(contact.getColumnIndex(ContactsContract.Contacts._ID))}, null);
            if (phone != null && phone.moveToFirst()) {
                et_phone.setText(phone.getString(phone.getColumnIndex(Phone.NUMBER)));
            }
            if (phone != null) {
                phone.close();
            }
        }
        if (contact != null) {
            contact.close();
        }
    }

    void searchLine() {
        // The text of the line search box becomes the destination keyword, so the place search
        // opens already filled in with it.
        locate(ZHUAN_CHE_END, zxEdit.getText().toString(), null);
    }

    void clickMore() {
        // Each call flips the phone row between shown and hidden.
        rl_phone.setVisibility(rl_phone.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void getAgain() {
        queryNearDrivers();
    }

    void closeAdvertLayout() {
        advert_layout.setVisibility(View.GONE);
    }

    void topRow() {
        // When fold is true the panel is hidden and the arrow is rotated half a turn; the next
        // call reverses both.
        boolean fold = ptNestedView.getVisibility() == View.VISIBLE;
        ptNestedView.setVisibility(fold ? View.GONE : View.VISIBLE);
        ptTopRow.setRotation(fold ? 180 : 0);
    }

    @Override
    public void setRentConfig(RentConfig rentConfig) {
        // Shows business hours as hour:minute. The same view is later overwritten with the rental
        // duration once both rental times are set.
        tvPass.setText("营业时间 " + SysUtil.dateFormat(rentConfig.serviceStartTime, "HH:mm")
                + "-" + SysUtil.dateFormat(rentConfig.serviceEndTime, "HH:mm"));
    }

    @Override
    public void rentShowLoading() {
        showLoading(this);
    }

    @Override
    public void rentDismissLoading() {
        hideLoading(this);
    }

    @Override
    public void noNearShop(boolean isBook) {
        // 取车地点没有网点时不再用之前的取车地点
        if (isBook) {
            RentData.getInstance().setBookSite(null);
        }
        showMessage(this, (isBook ? "取车" : "还车") + "地点附近没有租车网点");
    }

    void choiceStartCity() {
        // The city shown in the panel guides the search; if it is empty, the stored city is used
        // instead.
        locate(ZU_START, null, zuTvCity.getText().toString());
    }

    void choiceStartAddress() {
        // Choosing an address opens the same search as choosing a city.
        choiceStartCity();
    }

    void choiceEndCity() {
        locate(ZU_END, null, zuTvEndCity.getText().toString());
    }

    void choiceEndAddress() {
        choiceEndCity();
    }

    void choiceStartTime() {
        choiceTime(true);
    }

    void choiceEndTime() {
        choiceTime(false);
    }

    /**
     * 先选日期，再在营业时间内选整点
     */
    private void choiceTime(final boolean isStart) {
        // Needs the shared rental config; without it no service hours can be listed.
        final RentConfig config = RentData.getInstance().config;
        if (config == null) {
            showMessage(this, "未获取到租车营业时间");
            return;
        }
        // The Calendar starts at the current time, so the date picker opens on today.
        final Calendar day = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Clears the time of day so that only the chosen hour is added later.
                day.set(year, month, dayOfMonth, 0, 0, 0);
                day.set(Calendar.MILLISECOND, 0);
                final int open = Integer.parseInt(SysUtil.dateFormat(config.serviceStartTime, "H"));
                // Builds one entry per whole hour from opening to closing, both included. For
                // example, service from 8:00 to 20:00 gives 13 items, 8:00 through 20:00. The H
                // format drops the minutes of both service times.
                String[] hours = new String[Integer.parseInt(SysUtil.dateFormat(config.serviceEndTime, "H")) - open + 1];
                for (int i = 0; i < hours.length; i++) {
                    hours[i] = (open + i) + ":00";
                }
                new AlertDialog.Builder(MapActivity.this).setTitle(getString(R.string.choice_time))
                        .setItems(hours, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the list index, so open + which is the chosen hour.
                                day.set(Calendar.HOUR_OF_DAY, open + which);
                                setRentTime(isStart, day.getTimeInMillis());
                            }
                        }).show();
            }
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void setRentTime(boolean isStart, long time) {
        // Forms the candidate pair from the new value and the other stored time.
        long start = isStart ? time : zuStart;
        long end = isStart ? zuEnd : time;
        // Only the newly picked time is checked against the current time.
        if (time < System.currentTimeMillis()) {
            showMessage(this, "请选择现在以后的时间");
        } else if (start != 0 && end != 0 && end <= start) {
            showMessage(this, "还车时间须晚于取车时间");
        } else {
            // Both fields are written together; one of them stays 0 if it has never been chosen.
            zuStart = start;
            zuEnd = end;
            (isStart ? zuStartTime1 : zuEndTime1).setText(SysUtil.dateFormat(time, "MM月dd日"));
            (isStart ? zuStartTime2 : zuEndTime2).setText(SysUtil.dateFormat(time, "EEEE HH:mm"));
            if (start != 0 && end != 0) {
                // Counts whole hours, rounded down. For example, 50 hours shows as 2 days and 2
                // hours, while 48 hours shows as 2 days with no hour part.
                long hours = (end - start) / DateUtils.HOUR_IN_MILLIS;
                tvPass.setText(hours / 24 + "天" + (hours % 24 == 0 ? "" : hours % 24 + "小时"));
            }
        }
    }

    /**
     * 缺什么提示什么，都有时列出取车网点附近的可租车辆
     */
    void chooseCar() {
        Site site = RentData.getInstance().getBookSite();
        // Checks in order: pick-up site, then start time, then end time. Only the first missing
        // item is reported.
        String missing = site == null ? "请选择取车地点" : zuStart == 0 ? "请选择取车时间" : zuEnd == 0 ? "请选择还车时间" : null;
        if (missing != null) {
            showMessage(this, missing);
            return;
        }
        rentShowLoading();
        // Only the site coordinates and the numbers 1 and 20 are passed; every other argument is
        // null, and the chosen times are not sent.
        new CarModelImp().queryRentCar(null, null, null, null, null, null, 1, 20, null, site.latitude, site.longitude)
                .subscribe(new Observer<Page<RentCar>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading dialog is dismissed on an error as well as on a result.
                        rentDismissLoading();
                        showMessage(MapActivity.this, ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Page<RentCar> page) {
                        rentDismissLoading();
                        // A null page or empty content ends with a notice instead of a dialog.
                        if (page == null || page.content.isEmpty()) {
                            showMessage(MapActivity.this, "取车网点暂无可租车辆");
                            return;
                        }
                        String[] cars = new String[page.content.size()];
                        for (int i = 0; i < cars.length; i++) {
                            // Each row joins the car name with its price per day.
                            cars[i] = page.content.get(i).name + "  " + SysUtil.d2s(page.content.get(i).money, "0.##") + "元/天";
                        }
                        // The list is for display only; no item click handler is set.
                        new AlertDialog.Builder(MapActivity.this).setTitle("可租车辆").setItems(cars, null).show();
                    }
                });
    }
}
