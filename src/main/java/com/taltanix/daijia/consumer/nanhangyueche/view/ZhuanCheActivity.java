/*
 * Runs the car-booking screen: it reads the trip from the launching Intent, loads the member's
 * coupons, then the company's car types, plans a driving route between the two points and asks the
 * server for a price for each car type before enabling the order button. Network callbacks post
 * numbered messages to one Handler, whose what codes move the flow on: coupons loaded start the
 * car-type query, car types start the price estimate, and a count of price replies decides when
 * loading ends. Placing an order first resolves a company for the start point, then creates the
 * order and, when the server asks for prepayment, shows a pay dialog whose chosen method starts
 * the matching prepay request. The failType field records which stage failed, so the retry view
 * resumes at that stage. carData, car_number, currentPosition and the coupons list are shared
 * state that adapter clicks, child-activity results and the total calculations all read and
 * rewrite.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.adapter.AppManager;
import com.taltanix.daijia.consumer.nanhangyueche.adapter.CarAdapter2;
import com.taltanix.daijia.consumer.nanhangyueche.app.Api;
import com.taltanix.daijia.consumer.nanhangyueche.data.Driver;
import com.taltanix.daijia.consumer.nanhangyueche.data.Member;
import com.taltanix.daijia.consumer.nanhangyueche.data.MyCoupon;
import com.taltanix.daijia.consumer.nanhangyueche.utils.LogUtil;
import com.taltanix.daijia.consumer.nanhangyueche.utils.PayUtils;
import com.taltanix.daijia.consumer.nanhangyueche.utils.Result;
import com.taltanix.daijia.consumer.nanhangyueche.utils.StringUtils;
import com.taltanix.daijia.consumer.nanhangyueche.utils.ToastUtil;
import com.taltanix.daijia.consumer.nanhangyueche.utils.Utils;
import com.taltanix.daijia.consumer.nanhangyueche.widget.TimePickerDialog;
import com.taltanix.daijia.consumer.nanhangyueche.zcupbean.CarResult;
import com.taltanix.daijia.consumer.nanhangyueche.zcupbean.CarTypeBean;
import com.taltanix.daijia.consumer.nanhangyueche.zcupbean.CreateResult;
import com.taltanix.daijia.consumer.nanhangyueche.zcupbean.EstimatedCostResult;
import com.taltanix.daijia.consumer.nanhangyueche.zcupbean.ZcCarType;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanCheActivity extends BaseActivity implements OnGetRoutePlanResultListener {

    /**
     * Localized service-type labels filled in onCreate; initView compares the Intent's serviceType
     * against them to turn the label into the code sent to the server.
     */
    private String STR_LIJI;
    private String STR_YUYUE;
    private String STR_JIEJI;
    private String STR_SONGJI;
    private String STR_JIEZHAN;
    private String STR_SONGZHAN;
    private String STR_BANRIZU;
    private String STR_RIZU;
    /**
     * Format string that takes the selected car count, applied with String.format whenever
     * car_number changes.
     */
    private String STR_NUM;
    @Bind(R.id.car_recyclerView)
    RecyclerView car_recyclerView;
    @Bind(R.id.create_car)
    Button create_car;
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, and a result
     * whose code matches none of its branches is treated as a union-pay result.
     */
    private static final int ZHUAN_CHE_START = 1;
    private static final int ZHUAN_CHE_END = 2;
    private static final int CHOOSE_CAR = 3;
    private static final int REMARK_Q = 4;
    private static final int CONTACT = 5;
    private static final int REQUEST_SELECT_COUPON = 6;
    private static final int RQF_LOGIN = 6;


    @Bind(R.id.type)
    ImageView type;
    @Bind(R.id.start_place)
    TextView start_place;
    @Bind(R.id.end_place)
    TextView end_place;
    @Bind(R.id.time_tv)
    TextView timeTv;
    @Bind(R.id.remark_tv)
    TextView tvRemark;
    @Bind(R.id.loading_imv)
    ImageView loadingImv;
    @Bind(R.id.loading_container)
    RelativeLayout loading_container;
    @Bind(R.id.coupon_money)
    TextView coupon_money;
    @Bind(R.id.user_phone)
    EditText etUserPhone;
    @Bind(R.id.tv_car)
    TextView tv_car;
    @Bind(R.id.total_car_number)
    TextView tv_car_number;
    @Bind(R.id.jie_song_tv)
    TextView jie_song_tv;
    @Bind(R.id.total_money)
    TextView tv_total_money;
    @Bind(R.id.root_view)
    LinearLayout rootView;
    @Bind(R.id.l_coupon)
    LinearLayout lCoupon;
    @Bind(R.id.l_money)
    LinearLayout lMoney;
    @Bind(R.id.number)
    EditText number;
    @Bind(R.id.loading_again)
    TextView loadingAgain;
    @Bind(R.id.cut_line)
    View cutLine;
    @Bind(R.id.ll_banci)
    LinearLayout ll_banci;

    /**
     * Localized "now" label; showTime returns it when the hour part equals it, and useCar treats a
     * time view showing it as an order for the current moment.
     */
    private String str_now;
    //数字
    private int car_number = 0;
    /**
     * Sum over selected car types of count times estimated price minus that type's coupon
     * reduction, rounded to one decimal; the pay dialog shows this value as the amount due.
     */
    private double totalMoney = 0.0;
    //CarAdapter2
    private CarAdapter2 carAdapter2;
    /**
     * Car types returned by the server. Each bean carries its selected count, its coupon fields
     * and its estimated price, and the totals, the order payload and the adapter all read from it.
     */
    private ArrayList<CarTypeBean> carData;
    private int limitAmounts;

    //支付对话框
    private AlertDialog payDialog;
    /**
     * Payment method chosen in the pay dialog: 0 WeChat, 1 Alipay, 2 balance, 3 sign, 4 union pay,
     * and 5 for none chosen yet, the value showPayDialog sets each time it opens.
     */
    private int payType;
    private ImageView pay_type_alipay;
    private ImageView pay_type_wechat;
    private ImageView pay_type_balance;
    private ImageView pay_type_sign;
    private ImageView pay_type_ypay;
    private String city;
    private boolean officialCar;
    private String memo;
    /**
     * Starts as the localized label from the Intent; initView rewrites it to a code such as
     * "jieji" or "tangzu", and the later string comparisons use those codes.
     */
    String serviceType;
    /**
     * Search keyword for the station or airport side of a pickup or drop-off trip; it is handed to
     * the location picker only for the end that is the station or airport.
     */
    String keywordStr;
    /**
     * Coordinates of the trip ends; a value of 0 means the point is not chosen yet, and
     * estimateThePrice, queryPrice, chooseCar and useCar all test for it.
     */
    private double startLat;
    private double startLng;
    private double endLat;
    private double endLng;
    private String startAddr;
    private String endAddr;
    /**
     * Driver list passed to ChooseCarActivity and replaced by whatever that activity returns.
     */
    private ArrayList<Driver> drivers;
    //时间 day hour minute
    private String dayStr;
    private String hourStr;
    private String minStr;
    private long passengerId;
    private String passengerName;
    private String passengerPhone;
    /**
     * Route duration in minutes and distance in kilometres from the last driving-route result;
     * they stay at their previous values (0 at first) when no destination is set, and are sent
     * both in price queries and in the order.
     */
    private int travelTime;
    private double mileage;
    private String channelName;
    private long companyId;
    private String companyName;
    //是否预付 付款方式 0 微信 1支付宝 2余额 3签单
    private boolean prePay;

    /**
     * Index in carData of the selected car type; coupon selection and the opt-out both write to
     * the bean at this index.
     */
    private int currentPosition;
    /**
     * Service code used by each CarTypeBean to pick its price id and service type id; it matches
     * serviceType after initView.
     */
    private String queryStr;
    /**
     * Which stage last failed: 0 none, 1 coupons, 2 car types, 3 route plan, 4 price. getAgain
     * retries by this value, chooseCar does nothing unless it is 0, and cancelLoading(true) resets
     * it to 0.
     */
    private int failType;
    private PoiSearch mPoiSearch;
    /**
     * Count of successful price replies in the current round; queryPrice resets it to 0 before
     * sending one request per car type.
     */
    private int successTime = 0;
    /**
     * Single main-thread handler that every network callback and the pay thread report to, so all
     * view changes happen here; each what code below is one step or outcome of the booking and
     * payment flow.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    // Car types have just arrived: the first type is preselected with one car and,
                    // if any coupon is left in the list, receives the first one.
                    case 0:
                        tv_car.setVisibility(View.GONE);
                        car_number = 1;
                        CarTypeBean c = carData.get(0);
                        c.carNumber = 1;
                        // Official-car trips use no coupons: the coupon row is hidden and the list
                        // emptied, so the branch below sees an empty list and skips both assigning
                        // a coupon and the "no coupon" label.
                        if (officialCar) {


                            lCoupon.setVisibility(View.GONE);
                            cutLine.setVisibility(View.GONE);
                            coupon_money.setVisibility(View.GONE);
                            coupons.clear();

                        }
                        // Personal trip with no coupon: the row is disabled and its arrow drawable
                        // removed so it cannot open the coupon picker.
                        if (coupons == null || coupons.isEmpty()) {
                            if (!officialCar) {
                                lCoupon.setEnabled(false);
                                coupon_money.setText("暂无优惠券可使用");
                                coupon_money.setCompoundDrawables(null,null,null,null);
                            }
                        } else {
                            // The first coupon is copied onto the first car type and taken out of
                            // the local list, and currentPosition is pointed at that car.
                            MyCoupon myCoupon = coupons.get(0);

                            c.couponType = myCoupon.couponType;
                            c.couponMoney = myCoupon.couponMoney;
                            c.couponDiscount = myCoupon.couponDiscount;
                            c.couponId = myCoupon.couponId;
                            currentPosition = 0;
                            coupons.remove(0);
                        }
                        carAdapter2.setList(carData);
                        // Starts route planning and then price queries; their outcome arrives
                        // later as message 1 or 15.
                        estimateThePrice();
                        break;
                    // One price query succeeded. Only when the count equals the number of car
                    // types, e.g. the third reply of three, are totals recomputed and loading
                    // closed; a failed query posts 15 instead, so the count never reaches the size
                    // in that round.
                    case 1:
                        successTime++;
                        if (successTime == carData.size()) {
                            reCalculate();
                            cancelLoading(true);
                        }
                        break;
                    // Error text from the company lookup in useCar.
                    case 2:
                        hideLoading(ZhuanCheActivity.this);
                        String errorMsg = (String) msg.obj;
                        ToastUtil.showMessage(ZhuanCheActivity.this, errorMsg);
                        break;
                    // Connection failure from the company lookup or from order creation.
                    case 3:
                        hideLoading(ZhuanCheActivity.this);
                        ToastUtil.showMessage(ZhuanCheActivity.this, getString(R.string.conn_error));
                        break;
                    // Alipay order string from aliPrepay. PayTask.pay blocks until the payment UI
                    // returns, so it runs on a new thread and posts its raw result back as message
                    // 6.
                    case 4: {
                        final String url = (String) msg.obj;
                        hideLoading(ZhuanCheActivity.this);

                        Runnable payRunnable = new Runnable() {  //这里是开启一个线程到服务端去得到接入支付宝的信息

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(ZhuanCheActivity.this);
                                String result = alipay.pay(url);
                                Message msg = new Message();
                                msg.what = 6;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                    break;


                    // Error from order creation or a prepay request. The server text
                    // "no_order_compete" closes this screen and opens the order list with a
                    // notice; any other text is shown as is.
                    case 5:
                        hideLoading(ZhuanCheActivity.this);
                        String error_text = (String) msg.obj;
                        if (error_text != null && error_text.equals("no_order_compete")) {
                            Intent intent;
                            intent = new Intent(ZhuanCheActivity.this,
                                    MyOrderActivity.class);
                            intent.putExtra("serviceType", getResources().getString(R.string.zhuance));
                            finish();
                            startActivity(intent);
                            ToastUtil.showMessage(ZhuanCheActivity.this, getString(R.string.have_no_pay));
                        } else {
                            ToastUtil.showMessage(ZhuanCheActivity.this, error_text);
                        }
                        break;

                    // Parses the Alipay result string. Status "9000" closes the dialog and opens
                    // the order list; each other listed status shows its own message, and a status
                    // outside the list shows nothing.
                    case 6: {
                        Result payResult = new Result((String) msg.obj);
                        // 支付结果确认完成
                        if (payResult.resultStatus == null) {
                            Toast.makeText(ZhuanCheActivity.this, getResources().getString(R.string.error3), Toast.LENGTH_SHORT).show();
                        } else {
                            if (payResult.resultStatus.equals("9000")) {//支付成功
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                                hidePayDialog();
                                Intent intent;
                                intent = new Intent(ZhuanCheActivity.this,
                                        MyOrderActivity.class);
                                intent.putExtra("serviceType", getResources().getString(R.string.zhuance));
                                finish();
                                startActivity(intent);
                            } else if (payResult.resultStatus.equals("4000")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.system_exception),
                                        Toast.LENGTH_SHORT).show();
                            } else if (payResult.resultStatus.equals("4001")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.format_error),
                                        Toast.LENGTH_SHORT).show();
                            } else if (payResult.resultStatus.equals("4003")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.alipay_error),
                                        Toast.LENGTH_SHORT).show();
                            } else if (payResult.resultStatus.equals("4004")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.un_bind),
                                        Toast.LENGTH_SHORT).show();
                            } else if (payResult.resultStatus.equals("4005")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.bind_error),
                                        Toast.LENGTH_SHORT).show();
                            } else if (payResult.resultStatus.equals("4006")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_error),
                                        Toast.LENGTH_SHORT).show();
                            } else if (payResult.resultStatus.equals("4010")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.re_bind),
                                        Toast.LENGTH_SHORT).show();
                            } else if (payResult.resultStatus.equals("6000")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_update),
                                        Toast.LENGTH_SHORT).show();

                            } else if (payResult.resultStatus.equals("6001")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_cancel),
                                        Toast.LENGTH_SHORT).show();
                            } else if (payResult.resultStatus.equals("7001")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.web_pay_fail),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                    // The order needs prepayment; the pay options and amount are unpacked from the
                    // bundle filled in create, with false or 0 when a key is missing.
                    case 7: {

                        hideLoading(ZhuanCheActivity.this);
                        Bundle bundle = msg.getData();

                        final long orderGroupId = bundle.getLong("orderGroupId", 0);

                        final boolean aliPay = bundle.getBoolean("aliPay", false);

                        final boolean weixinPay = bundle.getBoolean("weixinPay", false);

                        final boolean overdraw;
                        overdraw = bundle.getBoolean("overdraw", false);
                        final boolean unionPay = bundle.getBoolean("unionPay", false);
                        final double budgetPay = bundle.getDouble("budgetPay", 0);
                        final String groupType = bundle.getString("groupType");

                        showPayDialog(budgetPay, aliPay, weixinPay, overdraw, unionPay, orderGroupId, groupType);
                    }
                    break;
                    // Balance or sign payment succeeded: the dialog and loading close and the
                    // order list opens in place of this screen.
                    case 10: {
                        Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                        hidePayDialog();
                        hideLoading(ZhuanCheActivity.this);
                        Intent intent;
                        intent = new Intent(ZhuanCheActivity.this,
                                MyOrderActivity.class);
                        intent.putExtra("serviceType", getResources().getString(R.string.zhuance));
                        finish();
                        startActivity(intent);

                    }
                    break;

                    // The WeChat pay request is about to be sent, so the dialog and loading close
                    // first.
                    case 11:
                        hidePayDialog();
                        hideLoading(ZhuanCheActivity.this);
                        break;
                    //wechat error
                    case 12: {
                        hideLoading(ZhuanCheActivity.this);
                        Toast.makeText(ZhuanCheActivity.this, getString(R.string.error) + (String) msg.obj,
                                Toast.LENGTH_SHORT).show();

                    }

                    break;
                    // The order needs no prepayment, or a union payment succeeded: this screen is
                    // replaced by the order list.
                    case 13: {
                        hideLoading(ZhuanCheActivity.this);
                        Intent intent;
                        intent = new Intent(ZhuanCheActivity.this,
                                MyOrderActivity.class);
                        intent.putExtra("serviceType", getResources().getString(R.string.zhuance));
                        finish();
                        startActivity(intent);
                        break;
                    }
                    // Coupons have loaded; car types are queried only now so that message 0 finds
                    // the coupons in the list when it assigns the first one.
                    case 14:
                        queryCarTypes();
                        break;
                    // Any loading stage failed: the retry view replaces the spinner and the
                    // message is shown; failType was already set by the sender.
                    case 15:
                        cancelLoading(false);
                        ToastUtil.showMessage(ZhuanCheActivity.this, (String) msg.obj);
                        break;
                    // Union-pay transaction number from unionpay; an empty one shows a failure
                    // notice, otherwise the dialog closes and the payment UI starts.
                    case 16:
                        hideLoading(ZhuanCheActivity.this);
                        String tn = (String) msg.obj;
                        if (TextUtils.isEmpty(tn)) {
                            ToastUtil.showMessage(ZhuanCheActivity.this, "获取支付信息失败");
                        } else {
                            hidePayDialog();
                            PayUtils.payUnionPay(ZhuanCheActivity.this, tn);
                        }

                        break;
                }

            }
            return false;
        }
    });
    private AnimationDrawable loadingAnimation;
    /**
     * Coupons loaded for the member; message 0 takes the first one, and the list is cleared for
     * official trips and when the user opts out of coupons.
     */
    List<MyCoupon> coupons = new ArrayList<>();


    /**
     * The order of the steps matters: initView sets serviceType and queryStr, initCarLayout
     * creates the adapter and mSearch is created before loadCoupon starts the chain, since message
     * 0 uses the adapter and estimateThePrice uses mSearch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_che);
        ButterKnife.bind(this);
        str_now = getResources().getString(R.string.now);
        STR_LIJI = getString(R.string.use_car_now);
        STR_YUYUE = getString(R.string.appointment_use_car);
        STR_JIEJI = getString(R.string.jieji);
        STR_SONGJI = getString(R.string.songji);
        STR_JIEZHAN = getString(R.string.jiezhan);
        STR_SONGZHAN = getString(R.string.songzhan);
        STR_BANRIZU = getString(R.string.ban_ri_zhu);
        STR_RIZU = getString(R.string.ri_zhu);
        STR_NUM = getString(R.string.car_num2);
        // Shows a count of 0 until car types load.
        tv_car_number.setText(String.format(STR_NUM, car_number));

        Intent it = getIntent();
        startLat = it.getDoubleExtra("startLat", 0);
        startLng = it.getDoubleExtra("startLng", 0);
        startAddr = it.getStringExtra("startAddress");
        endLat = it.getDoubleExtra("endLat", 0);
        endLng = it.getDoubleExtra("endLng", 0);
        endAddr = it.getStringExtra("endAddress");
        dayStr = it.getStringExtra("dayStr");
        hourStr = it.getStringExtra("hourStr");
        minStr = it.getStringExtra("minStr");
        // A flight or train number passed in by the caller prefills the number field.
        String banci = it.getStringExtra("banci");
        if (!TextUtils.isEmpty(banci)) {
            number.setText(banci);
        }
        // Stored limit read from preferences; both a missing value and 0 end up as 2.
        limitAmounts = getMyPreferences().getInt("limitAmounts", 2);
        if (limitAmounts == 0) {
            limitAmounts = 2;
        }//默认是2
        initView();
        initCarLayout();
        //设置监听网络路线规划
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        initData();
        loadCoupon();
    }

    @Override
    protected void onDestroy() {
        // Stops the spinner and releases the route search so it delivers no results to a destroyed
        // activity.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
    }

    //获取手机号
    @OnClick(R.id.phone)
    void toPhone() {
        // Asks for contact-read permission; once granted, the contact picker opens and its result
        // is handled in the CONTACT branch of onActivityResult. A later grant or refusal goes
        // through onRequestPermissionsResult.
        myCheckPermission(new String[]{Manifest.permission.READ_CONTACTS},
                getResources().getString(R.string.permission_contact_rationale),
                getResources().getString(R.string.permission_contact_refuse), CONTACT, rootView,
                new PermissionCallback() {
                    @Override
                    public void perAccept() {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, CONTACT);//开始联系人界面
                    }
                });

    }

    //创建单子
    @OnClick(R.id.create_car)
    void createCar() {
        // Same entry point as an order attempt: all checks and the server calls happen in useCar.
        useCar();
    }

    //选始发地
    @OnClick(R.id.ll_start)
    void chooseStart() {
        // The station or airport keyword is passed only when the start point is that place, i.e.
        // for the "jiezhan" and "jieji" codes set in initView.
        Intent startIntent = new Intent(ZhuanCheActivity.this, ManuallyLocateActivity.class);
        startIntent.putExtra("hint", getResources().getString(R.string.please_choice) + getResources().getString(R.string.position));
        if (serviceType.equals("jiezhan") || serviceType.equals("jieji")) {
            startIntent.putExtra("keywordStr", keywordStr);
        }
        startActivityForResult(startIntent, ZHUAN_CHE_START);
    }

    //选目的地
    @OnClick(R.id.ll_end)
    void chooseEnd() {
        // For the drop-off codes the destination is the station or airport, so the keyword goes to
        // the end-point picker instead.
        Intent startIntent = new Intent(ZhuanCheActivity.this, ManuallyLocateActivity.class);
        startIntent.putExtra("hint", getResources().getString(R.string.please_choice) + getResources().getString(R.string.position));
        if (serviceType.equals("songji") || serviceType.equals("songzhan")) {
            startIntent.putExtra("keywordStr", keywordStr);
        }
        startActivityForResult(startIntent, ZHUAN_CHE_END);
    }

    //选车
    @OnClick(R.id.choose_car_number)
    void chooseCar() {
        // Does nothing while any stage is in a failed state; otherwise it needs loaded car types
        // and a start point, and sends the current types, count, total and drivers so the chooser
        // can edit them.
        if (failType != 0) {
            return;
        }
        if (carData != null && !carData.isEmpty()) {
            if (startLat != 0 && startLng != 0) {
                //上传总金额
                Bundle bundle = new Bundle();

                bundle.putParcelableArrayList("carData", carData);
                bundle.putInt("car_number", car_number);
                bundle.putDouble("totalMoney", totalMoney);
                bundle.putParcelableArrayList("drivers", drivers);
                Intent intent = new Intent(ZhuanCheActivity.this, ChooseCarActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, CHOOSE_CAR);
            } else {
                ToastUtil.showMessage(this, getString(R.string.start_empty));
            }
        } else {
            ToastUtil.showMessage(this, getString(R.string.no_car));
        }
    }



    /**
     * 选择时间
     */
    @OnClick(R.id.time)
    void setTime() {
        // The positive button copies the picker's day, hour and minute strings into the fields
        // that useCar later turns into the service time.
        final TimePickerDialog.Builder timeBuilder = new TimePickerDialog.Builder(ZhuanCheActivity.this);
        timeBuilder.setTitle(getResources().getString(R.string.choice_time));
        timeBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        timeBuilder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dayStr = timeBuilder.getDayStr();
                hourStr = timeBuilder.getHourStr();
                minStr = timeBuilder.getMinStr();
                timeTv.setTextColor(getResources().getColor(R.color.black));
                timeTv.setText(showTime(dayStr, hourStr, minStr));
                dialog.dismiss();
            }
        });
        timeBuilder.create().show();
    }

    //备注
    @OnClick(R.id.remark_rl)
    void toRemark() {
        // Passes the current remark text so it can be edited; the new text comes back under
        // REMARK_Q.
        Intent intent = new Intent(ZhuanCheActivity.this, ZcRemarkActivity.class);
        intent.putExtra("text_content", tvRemark.getText().toString());
        startActivityForResult(intent, REMARK_Q);
    }

    /**
     * 展示时间
     */
    private String showTime(String dayStr, String hourStr, String minStr) {
        // Returns null only when all three parts are empty; an hour equal to the "now" label
        // returns that label, and otherwise the parts are joined and 分 appended, so parts A, B and
        // C give "ABC分".
        if (TextUtils.isEmpty(dayStr) && TextUtils.isEmpty(hourStr) && TextUtils.isEmpty(minStr)) {
            return null;
        } else if (hourStr.equals(getResources().getString(R.string.now))) {

            return
                    getResources().getString(R.string.now);

        } else {
            return dayStr + hourStr + minStr + "分";

        }
    }

    @OnClick(R.id.l_coupon)
    void selectMyCoupon() {
        // Opens the coupon picker with the coupon id of the car type at currentPosition; the
        // choice returns under REQUEST_SELECT_COUPON.
        Intent intent = new Intent(this, CouponSelectActivity.class);
        intent.putExtra("url", "http://taxi-server.example:80/api/zhuanche");
        intent.putExtra("couponId", carData.get(currentPosition).couponId);
        startActivityForResult(intent, REQUEST_SELECT_COUPON);
    }

    /**
     * Sets up the horizontal car-type list; the click listener moves the selection and its coupon
     * from one type to another.
     */
    private void initCarLayout() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        car_recyclerView.setLayoutManager(linearLayoutManager);
        carAdapter2 = new CarAdapter2(this);

        car_recyclerView.setAdapter(carAdapter2);
        /**
         * 做优惠券的处理
         */
        carAdapter2.setOnCarClickListener(new CarAdapter2.OnCarClickListener() {
            @Override
            public void onCarClick(int lastPosition, int currentPosition) {
                // The coupon follows the selection: its fields are copied from the previous type
                // to the new one, the previous count drops to 0 and the new one becomes 1, and
                // couponType -2 on the old bean means jianMoney returns no reduction for it.
                ZhuanCheActivity.this.currentPosition = currentPosition;
                CarTypeBean lastBean = carData.get(lastPosition);
                lastBean.carNumber = 0;
                CarTypeBean currentBean = carData.get(currentPosition);
                currentBean.couponType = lastBean.couponType;
                currentBean.couponMoney = lastBean.couponMoney;
                currentBean.couponDiscount = lastBean.couponDiscount;
                currentBean.couponId = lastBean.couponId;
                currentBean.carNumber = 1;
                lastBean.couponType = -2;
                reCalculate();

            }
        });
    }

    //初始化界面上个界面传递来的值
    private void initView() {
        // Reads serviceType from the Intent and, if present, sets the title, maps the label to a
        // server code and fills the time and address views.
        Intent intent = getIntent();
        if (intent != null) {
            serviceType = intent.getStringExtra("serviceType");
        }
        if (serviceType != null) {
            officialCar = intent.getBooleanExtra("useType",
                    false);
            // The title adds an official or personal marker; the two immediate and appointment
            // labels get it placed inside the phrase, and any other label gets it appended.
            if (officialCar) {
                if ("立即用车".equals(serviceType)) {
                    jie_song_tv.setText("立即（公务）用车");
                } else if ("预约用车".equals(serviceType)) {
                    jie_song_tv.setText("预约（公务）用车");
                } else {
                    jie_song_tv.setText(serviceType + "（公务）");
                }

            } else {
                if ("立即用车".equals(serviceType)) {
                    jie_song_tv.setText("立即（个人）用车");
                } else if ("预约用车".equals(serviceType)) {
                    jie_song_tv.setText("预约（个人）用车");
                } else {
                    jie_song_tv.setText(serviceType + "（个人）");
                }

            }

            // Only appointment trips keep the passed-in time; for every other type the parts are
            // cleared, so showTime returns null and the time view keeps its layout text.
            if (!serviceType.equals(STR_YUYUE)) {
                dayStr = null;
                hourStr = null;
                minStr = null;
            }
            // Station and airport trips show the number field with a train or flight hint and set
            // the keyword; the immediate and appointment labels both map to "tangzu". A label that
            // matches none of these leaves serviceType and queryStr as they were.
            if (serviceType.equals(STR_JIEZHAN)) {
                queryStr = "jiezhan";
                serviceType = "jiezhan";
                type.setImageResource(R.mipmap.icon_train);
                number.setHint(getString(R.string.checi));
                keywordStr = "火车站";
                ll_banci.setVisibility(View.VISIBLE);
            } else if (serviceType.equals(STR_SONGZHAN)) {
                queryStr = "songzhan";
                serviceType = "songzhan";
                type.setImageResource(R.mipmap.icon_train);
                number.setHint(getString(R.string.checi));
                keywordStr = "火车站";
                ll_banci.setVisibility(View.VISIBLE);
            } else if (serviceType.equals(STR_JIEJI)) {
                queryStr = "jieji";
                serviceType = "jieji";
                type.setImageResource(R.mipmap.icon_plane);
                number.setHint(getString(R.string.hangban));
                keywordStr = "机场";
                ll_banci.setVisibility(View.VISIBLE);
            } else if (serviceType.equals(STR_SONGJI)) {
                queryStr = "songji";
                serviceType = "songji";
                type.setImageResource(R.mipmap.icon_plane);
                number.setHint(getString(R.string.hangban));
                keywordStr = "机场";
                ll_banci.setVisibility(View.VISIBLE);
            } else if (serviceType.equals(STR_LIJI)) {
                ll_banci.setVisibility(View.GONE);
                serviceType = "tangzu";
                queryStr = "tangzu";
            } else if (serviceType.equals(STR_YUYUE)) {
                ll_banci.setVisibility(View.GONE);
                serviceType = "tangzu";
                queryStr = "tangzu";
            } else if (serviceType.equals(STR_BANRIZU)) {
                ll_banci.setVisibility(View.GONE);
                serviceType = "banrizu";
                queryStr = "banrizu";
            } else if (serviceType.equals(STR_RIZU)) {
                ll_banci.setVisibility(View.GONE);
                serviceType = "rizu";
                queryStr = "rizu";
            }
            // A time is written into the view only when it is an actual time, not the "now" label.
            String timeText = showTime(dayStr, hourStr, minStr);
            if (timeText != null && !timeText.equals(str_now)) {
                timeTv.setText(timeText);
            }
            if (startAddr != null) {
                start_place.setText(startAddr);
            }
            if (endAddr != null) {
                end_place.setTextColor(getResources().getColor(R.color.black));
                end_place.setText(endAddr);
            }
        }
    }

    /**
     * Shows loading and fetches the member's coupons; each array element is parsed into a MyCoupon
     * and appended, then message 14 continues with the car types. Errors set failType 1, which
     * getAgain's default branch retries here.
     */
    private void loadCoupon() {

        showLoading();
        String url = "http://taxi-server.example:80/api/zhuanche";
        Api.getInstance().queryAllCoupons(url, getMyPreferences().getLong("memberID", 0),
                new Api.ApiCallbackJson1() {
                    @Override
                    public void doSuccess(JsonElement data) {
                        JsonArray ja = data.getAsJsonArray();

                        Gson gson = new Gson();
                        for (int i = 0; i < ja.size(); i++) {
                            JsonElement jb = ja.get(i);
                            MyCoupon myCoupon = gson.fromJson(jb, MyCoupon.class);
                            coupons.add(myCoupon);
                        }
                        handler.sendEmptyMessage(14);
                    }

                    @Override
                    public void doError(String message) {
                        failType = 1;
                        Message msg = new Message();
                        msg.obj = message;
                        msg.what = 15;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void connErr() {
                        failType = 1;
                        Message msg = new Message();
                        msg.obj = getString(R.string.conn_error);
                        msg.what = 15;
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * Fetches car types for the stored company id. Every bean starts with couponType -2, which
     * jianMoney treats as no coupon, until message 0 or a user choice assigns one; a null body or
     * empty list is a failure with failType 2.
     */
    private void queryCarTypes() {
        showLoading();
        companyId = getMyPreferences().getLong("companyID", 0);
        Api.getInstance().zcQueryCarTypes(companyId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                if (data != null) {
                    Gson gson = new Gson();
                    CarResult result = gson.fromJson(data, CarResult.class);
                    carData = result.data;
                    if (carData != null && !carData.isEmpty()) {
                        for (CarTypeBean c : carData) {
                            c.couponType = -2;
                        }
                        handler.sendEmptyMessage(0);

                    } else {
                        failType = 2;
                        Message msg = new Message();
                        msg.obj = getString(R.string.no_car);
                        msg.what = 15;
                        handler.sendMessage(msg);
                    }
                } else {
                    failType = 2;
                    Message msg = new Message();
                    msg.obj = getString(R.string.data_error);
                    msg.what = 15;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void doError(String message) {
                failType = 2;
                Message msg = new Message();
                msg.what = 15;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                failType = 2;
                Message msg = new Message();
                msg.what = 15;
                msg.obj = getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Without a stored member record the login flag is cleared, all activities are closed and the
     * splash screen opens; otherwise the passenger, city, company and prepay values are loaded and
     * the phone field is prefilled.
     */
    private void initData() {
        Member member = Member.findOne(getMyPreferences().getLong("memberID", 0));
        if (member == null) {
            ToastUtil.showMessage(ZhuanCheActivity.this, getResources().getString(R.string.re_login));
            SharedPreferences sharedPreferences = getMyPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("login", false);
            editor.apply();
            AppManager.getAppManager().finishAllActivity();
            Intent intent = new Intent(ZhuanCheActivity.this, SplashActivity.class);
            startActivity(intent);
        } else {
            passengerId = member.memberId;
            passengerName = member.memberName;
            passengerPhone = getMyPreferences().getString("phone", "");
            city = getMyPreferences().getString("city", "");
            companyId = getMyPreferences().getLong("companyID", 0);
            companyName = getMyPreferences().getString("companyName", null);
            channelName = "APP预约";
            prePay = getMyPreferences().getBoolean("prePay", false);
            if (passengerPhone != null) {
                etUserPhone.setText(passengerPhone);
            }
        }
    }

    /**
     * Only RESULT_OK results are handled; cancelled child screens change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == ZHUAN_CHE_END) {

                // A business name is preferred over the detailed address for both the label and
                // the stored address; the price is re-estimated for the new point.
                String business = data.getStringExtra("business");
                String detail = data.getStringExtra("detail");
                endLat = data.getDoubleExtra("lat", 0);
                endLng = data.getDoubleExtra("lng", 0);
                end_place.setTextColor(getResources().getColor(R.color.black));
                if (StringUtils.isNotBlank(business)) {
                    end_place.setText(business);
                    endAddr = business;
                } else {
                    end_place.setText(detail);
                    endAddr = detail;
                }
                estimateThePrice();
            } else if (requestCode == ZHUAN_CHE_START) {

                String business = data.getStringExtra("business");
                String detail = data.getStringExtra("detail");
                startLat = data.getDoubleExtra("lat", 0);
                startLng = data.getDoubleExtra("lng", 0);
                start_place.setTextColor(getResources().getColor(R.color.black));
                if (StringUtils.isNotBlank(business)) {
                    start_place.setText(business);
                    startAddr = business;
                } else {
                    start_place.setText(detail);
                    startAddr = detail;
                }
                estimateThePrice();
            } else if (requestCode == CHOOSE_CAR) {
                //接受传来的车辆类型，数目
                car_number = data.getIntExtra("total_car_number", 0);
                totalMoney = data.getDoubleExtra("totalMoney", 0.0);
                double jianMoney = data.getDoubleExtra("jianMoney", 0.0);
                tv_car_number.setText(String.format(STR_NUM, car_number));

                drivers = data.getParcelableArrayListExtra("drivers");
                ArrayList<CarTypeBean> chosenCars = data.getParcelableArrayListExtra("carData");
                if (chosenCars != null) {
                    carData.clear();
                    carData.addAll(chosenCars);
                    carAdapter2.notifyDataSetChanged();
                }
                if (car_number > 0) {
                    lMoney.setVisibility(View.VISIBLE);
                    DecimalFormat df = new DecimalFormat("0.0");

                    totalMoney = Double.parseDouble(df.format(totalMoney));
                    tv_total_money.setText(String.valueOf(totalMoney));
                } else {
                    lMoney.setVisibility(View.INVISIBLE);
                }
                // The coupon label is updated only for a positive reduction; at 0 it keeps its
                // previous text.
                if (jianMoney > 0) {
                    lCoupon.setVisibility(View.VISIBLE);
                    String couponLabel = getString(R.string.use_coupon);
                    String couponAmount = String.valueOf(jianMoney);
                    String unit = getString(R.string.yuan);
                    Spanned spanned = Html.fromHtml(String.format("%s<font color='#FF5E0E'>%s</font>%s", couponLabel,
                            couponAmount, unit));
                    coupon_money.setText(spanned);
                }


            } else if (requestCode == REMARK_Q) {
                // The returned remark becomes memo, which is sent with the order.
                memo = data.getStringExtra("remarkStr");
                tvRemark.setTextColor(getResources().getColor(R.color.black));
                tvRemark.setText(memo);
            } else if (requestCode == CONTACT) {
                // Looks up the picked contact's name and id, then queries its phone rows; every
                // row overwrites the phone field, so the last number found is the one kept.
                Uri uri = data.getData();
                if (uri != null) {
                    ContentResolver cr = getContentResolver();
                    Cursor cursor = cr.query(uri, null, null, null, null);
                    if (null != cursor && cursor.moveToFirst()) {
                        String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        Cursor phone = cr.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{contactId},
                                null);
                        if (phone != null) {
                            while (phone.moveToNext()) {
                                String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                Log.e("TAG", usernumber + " (" + username + ")");
                                etUserPhone.setText(usernumber);
                            }
                            phone.close();
                        } else {
                            ToastUtil.showMessage(this, getString(R.string.contact_fail));
                        }
                        cursor.close();
                    } else {
                        if (cursor != null) {
                            cursor.close();
                        }
                        ToastUtil.showMessage(this, getString(R.string.contact_fail));
                    }
                } else {
                    ToastUtil.showMessage(this, getString(R.string.contact_fail));
                }
            } else if (requestCode == REQUEST_SELECT_COUPON) {//点击优惠券后的返回
                // Opting out empties the coupon list and marks the current car with type -2 and id
                // -1; useCar later strips the -1 id from the payload.
                if (data.getBooleanExtra("notUseCoupon", false)) {
                    //不使用优惠券

                    coupon_money.setText("不使用优惠券");
                    coupons.clear();
                    CarTypeBean currentBean = carData.get(currentPosition);

                    currentBean.couponType = -2;
                    currentBean.couponId = -1;
                    reCalculate();

                } else {
                    // The chosen coupon is applied to the current car, which is set to one car;
                    // values missing from the result become -1.
                    long couponId = data.getLongExtra("couponId", -1);
                    int couponType = data.getIntExtra("couponType", -1);
                    double couponDiscount = data.getDoubleExtra("couponDiscount", -1);
                    double couponMoney = data.getDoubleExtra("couponMoney", -1);
                    CarTypeBean currentBean = carData.get(currentPosition);
                    currentBean.couponType = couponType;
                    currentBean.couponMoney = couponMoney;
                    currentBean.couponDiscount = couponDiscount;
                    currentBean.couponId = couponId;
                    currentBean.carNumber = 1;
                    reCalculate();
                }
            } else {
                // Any other request code is treated as the union-pay screen returning its result.
                handleUnionPayResult(data);
            }

        }
    }

    /**
     * Reads "pay_result" from the extras: "fail" and "cancel" show notices, "success" moves to the
     * order list through message 13, and any other value does nothing.
     */
    private void handleUnionPayResult(Intent data) {
        if (data != null) {
            Bundle extras = data.getExtras();
            String payResult = extras.getString("pay_result");
            if (payResult.equalsIgnoreCase("fail")) {
                ToastUtil.showMessage(this, "支付失败");
            } else if (payResult.equalsIgnoreCase("cancel")) {
                ToastUtil.showMessage(this, "取消了支付");
            } else if (payResult.equalsIgnoreCase("success")) {
                handler.sendEmptyMessage(13);
            }

        }
    }

    /**
     * 估价所需要的数据来自车里面
     */
    private void queryPrice() {
        // Both guards end loading as a success, so without a start point or car types the order
        // button is enabled and no price is fetched.
        if (startLat == 0 || startLng == 0){
            cancelLoading(true);
            return;
        }
        if (carData == null || carData.isEmpty()){
            cancelLoading(true);
            return;
        }
        // Resets the reply count, then sends one request per car type using that type's price id
        // for queryStr, together with the route time and distance.
        successTime = 0;
        showLoading();
        Log.e("CarTypeBean", "距离：" + mileage + "时间为：" + travelTime);
        for (final CarTypeBean car : carData) {
            car.queryPrice(car.getpriceId(queryStr), travelTime, mileage, passengerPhone, serviceType, new Api.ApiCallbackJson1() {
                @Override
                public void doSuccess(JsonElement data) {
                    // On success the estimate is rounded to one decimal and its price parts, area
                    // and route values are copied onto the bean that useCar later sends.
                    Gson gson = new Gson();
                    EstimatedCostResult estimatedCostResult = gson.fromJson(data, EstimatedCostResult.class);
                    if (estimatedCostResult != null) {
                        DecimalFormat df = new DecimalFormat("0.0");
                        car.money = Double.parseDouble(df.format(estimatedCostResult.money));
                        car.startPrice = estimatedCostResult.startPrice;
                        car.mileagePrice = estimatedCostResult.mileagePrice;
                        car.travelTimePrice = estimatedCostResult.travelTimePrice;
                        car.pay_detail = estimatedCostResult.pay_detail;
                        car.newAreaId = estimatedCostResult.newAreaId;
                        car.time = estimatedCostResult.time;
                        car.mileage = estimatedCostResult.mileage;
                        //估价成功，如果已经全部都回馈了
                        handler.sendEmptyMessage(1);
                        Log.e("CarTypeBean", car.typeName + "价格为：" + estimatedCostResult.money);
                    } else {
                        //估价失败，将错误的信息储存
                        failType = 4;
                        Message msg = new Message();
                        msg.what = 15;
                        msg.obj = getString(R.string.data_error);
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void doError(String message) {
                    failType = 4;
                    Message msg = new Message();
                    msg.what = 15;
                    msg.obj = message;
                    handler.sendMessage(msg);
                }

                @Override
                public void connErr() {
                    failType = 4;
                    Message msg = new Message();
                    msg.what = 15;
                    msg.obj = getResources().getString(R.string.conn_error);
                    handler.sendMessage(msg);
                }
            });
        }
    }


    /**
     * Without a start point it shows the retry view and leaves failType unchanged; without a
     * destination it prices with the current travelTime and mileage; otherwise it plans a
     * distance-first driving route whose result arrives in onGetDrivingRouteResult.
     */
    public void estimateThePrice() {
        //出发地无效，直接不初始化地图，初始化估价
        if (startLat == 0 || startLng == 0) {
            cancelLoading(false);
            return;
        }
        /**
         * 目的地无效可以不用查询路线了
         */
        if (endLat == 0 || endLng == 0) {
            queryPrice();
            return;
        }
        PlanNode startNode = PlanNode.withLocation(new LatLng(startLat, startLng));
        PlanNode endNode = PlanNode.withLocation(new LatLng(endLat, endLng));
        showLoading();
        //路线规划
        DrivingRoutePlanOption op = new DrivingRoutePlanOption().from(startNode).to(endNode)
                .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
        // If the search throws IllegalStateException, a new RoutePlanSearch is created, this
        // listener attached, and the search repeated once; a second exception is not caught.
        try {
            mSearch.drivingSearch(op);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mSearch = RoutePlanSearch.newInstance();
            mSearch.setOnGetRoutePlanResultListener(this);
            mSearch.drivingSearch(op);

        }
    }

    private RoutePlanSearch mSearch;

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // A missing or failed route sets failType 3 so the retry view plans the route again.
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            failType = 3;
            cancelLoading(false);
        } else {
            // Picks the shortest of the returned routes, keeping the first one's values when
            // lengths tie; with no routes both values stay 0.
            List<DrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
            int dis = 0;
            int time = 0;
            if (routeLines != null && routeLines.size() != 0) {
                DrivingRouteLine line = routeLines.get(0);
                dis = line.getDistance();
                time = line.getDuration();
                for (DrivingRouteLine routeLine : routeLines) {
                    if (routeLine != null && routeLine.getDistance() < dis) {
                        dis = routeLine.getDistance();
                        time = routeLine.getDuration();
                    }
                }
            }
            // Metres become kilometres with one decimal and seconds become whole minutes, e.g.
            // 12345 m and 1530 s give 12.3 km and 25 minutes.
            DecimalFormat df = new DecimalFormat("0.0");
            mileage = Double.parseDouble(df.format(dis / 1000.0));
            travelTime = time / 60;
            Log.e("ZhuancheActivity", "距离：" + mileage + ",时间" + travelTime);
            queryPrice();
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * 点击使用用车
     */
    private void useCar() {
        // Checks, in order, the start point, the contact phone and a count of at least one car;
        // each failure shows a message and stops.
        if (startLat == 0 || startLng == 0) {
            ToastUtil.showMessage(this, getString(R.string.start_place2));
            return;
        }
        final String strUserPhone = etUserPhone.getText().toString();
        if (TextUtils.isEmpty(strUserPhone)) {
            ToastUtil.showMessage(this, getString(R.string.input_phone_number));
            return;
        }
        if (car_number < 1) {
            ToastUtil.showMessage(this, getString(R.string.please_choose_car));
            return;
        }
        // The loop keeps overwriting, so the service type id comes from the last car type in
        // carData with a positive count.
        String strServiceTpye = "";
        if (carData != null && !carData.isEmpty()) {
            for (CarTypeBean c : carData) {
                if (c.carNumber > 0) {
                    strServiceTpye = String.valueOf(c.getServiceTypeId(queryStr));
                }
            }
        }

        String carNo = null;
        String flightNo = null;
        // The shared number field is sent as a flight number for airport trips and as a train
        // number for station trips; for other types both stay null.
        if ("songji".equals(serviceType) || "jieji".equals(serviceType)) {
            flightNo = number.getText().toString();
        } else if ("songzhan".equals(serviceType) || "jiezhan".equals(serviceType)) {
            carNo = number.getText().toString();
        }
        final String finalServiceTypeId = strServiceTpye;
        long serverTime;
        // A time view showing its placeholder or the "now" label means the current moment;
        // otherwise the chosen parts are converted, and a time already in the past is refused.
        if (timeTv.getText().equals(getString(R.string.appointment_time2)) || timeTv.getText().equals(str_now)) {
            serverTime = System.currentTimeMillis();
        } else {
            serverTime = PaotuiVerifyActivity.getTime(dayStr, hourStr, minStr);
            if (serverTime < System.currentTimeMillis()) {
                ToastUtil.showMessage(this, getString(R.string.server_time_error));
                return;
            }
        }
        final long finalServerTime = serverTime;
        final String finalCarNo = carNo;
        final String finalFlightNo = flightNo;

        // Total coupon reduction over all selected types, sent with the order.
        final double couponMoney = getJianMoney();

        /**
         * 包括优惠券id的车
         */
        List<ZcCarType> data = new ArrayList<>();
        for (CarTypeBean c : carData) {
            if (c.carNumber > 0) {
                ZcCarType zcCarType = new ZcCarType();
                zcCarType.carTypeId = c.typeId;
                zcCarType.number = c.carNumber;
                zcCarType.couponIds = c.couponId;
                zcCarType.areaId = c.newAreaId;
                zcCarType.budgetPay = c.money;
                zcCarType.startPrice = c.startPrice;
                zcCarType.mileagePrice = c.mileagePrice;
                zcCarType.travelTimePrice = c.travelTimePrice;
                zcCarType.employIds = c.employIds;
                zcCarType.couponMoney = jianMoney(c.couponType, c.couponDiscount, c.couponMoney, c.money);
                data.add(zcCarType);
            }
        }
        Gson gson = new Gson();
        String cars = gson.toJson(data);

        // The Gson output is reparsed with org.json so that entries whose couponIds is -1 lose
        // that key, e.g. {"couponIds":-1,...} is sent without couponIds.
        JSONArray jsonArray=null;
        try {
            jsonArray = new JSONArray(cars);
            for (int i = 0;i<jsonArray.length();i++){
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                long couponIds = jsonObject.getLong("couponIds");
                if (couponIds == -1){
                    jsonObject.remove("couponIds");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String cleanedCars = jsonArray.toString();
        Logger.d(cars);
        Logger.d(cleanedCars);

        // Blacklisted members are refused before any server call.
        if (getMyPreferences().getBoolean("memberInBlackList", false)) {
            ToastUtil.showMessage(this, getString(R.string.order_fail));
        } else {
            showLoading(this);
            SharedPreferences preferences = getMyPreferences();
            long memberCompanyId = preferences.getLong("memberCompanyId", 0);
            // Resolves the company for the start point; only a reply with code 0 goes on to create
            // the order, using the returned company id and name rather than the stored ones.
            Api.getInstance().getCompany(this, memberCompanyId, startLat, startLng, true, new Api.ApiCallbackJSON2() {
                @Override
                public void doSuccess(String data) {
                    try {
                        JSONObject jb = new JSONObject(data);
                        if (jb.optInt("code") == 0) {
                            JSONObject dataJson = jb.optJSONObject("data");
                            long companyID = dataJson.optLong("companyId");
                            String companyName = dataJson.optString("companyName");
                            create(companyID, companyName, strUserPhone, finalServiceTypeId, finalServerTime, finalCarNo, finalFlightNo, couponMoney,cleanedCars);
                        } else {
                            Message msg = new Message();
                            msg.obj = "数据异常";
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.obj = "数据异常";
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void doError(String message) {
                    Message msg = new Message();
                    msg.obj = message;
                    msg.what = 2;
                    handler.sendMessage(msg);
                }

                @Override
                public void connErr() {
                    handler.sendEmptyMessage(3);
                }
            });
        }
    }

    /**
     * Creates the order; the public or private use type comes from the "officialCar" preference. A
     * prepay reply is forwarded to the pay dialog through message 7, any other success goes to the
     * order list, and an error goes to message 5.
     */
    private void create(final long newCompanyId, final String newCompanyName,
                        final String strUserPhone, String serviceTypeId,
                        final long serverTime, final String carNo, final String flightNo,
                        double couponMoney, String cars) {
        LogUtil.e("getCompany", newCompanyId + " " + newCompanyName);

        String useType = getMyPreferences().getBoolean("officialCar", false) ? "public" : "private";
        Api.getInstance().zcCreate(
                passengerId,
                passengerPhone,
                passengerName,
                strUserPhone,
                newCompanyId,
                newCompanyName,
                channelName,
                serverTime,
                startAddr,
                startLat,
                startLng,
                endAddr,
                endLat,
                endLng,
                travelTime,
                mileage,
                prePay,
                memo,
                flightNo,
                carNo, serviceTypeId, cars,
                "http://taxi-server.example",
                couponMoney,
                useType,
                new Api.ApiCallbackJson1() {
                    @Override
                    public void doSuccess(JsonElement data) {
                        Gson gson = new Gson();
                        CreateResult createResult = gson.fromJson(data, CreateResult.class);
                        // orderGroupId == 订单详情的id
                        // budgetPay == 金额
                        if (createResult.prePay) {
                            Bundle bundle = new Bundle();
                            Message msg = new Message();
                            msg.what = 7;
                            bundle.putBoolean("aliPay", createResult.aliPay);
                            bundle.putBoolean("weixinPay", createResult.weixinPay);
                            bundle.putBoolean("overdraw", createResult.overdraw);
                            bundle.putLong("orderGroupId", createResult.orderGroupId);
                            bundle.putDouble("budgetPay", createResult.budgetPay);
                            bundle.putString("groupType", createResult.groupType);
                            bundle.putBoolean("unionPay", createResult.unionPay);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(13);
                        }
                    }

                    @Override
                    public void doError(String message) {
                        Message msg = new Message();
                        msg.obj = message;
                        msg.what = 5;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void connErr() {
                        handler.sendEmptyMessage(3);
                    }
                });
    }


    /**
     * Recomputes the count label, total and coupon label from carData, hiding the money row when
     * no car is selected, and always refreshes the adapter so item views match the beans.
     */
    private void reCalculate() {
        if (car_number <= 0) {
            lMoney.setVisibility(View.INVISIBLE);
        } else {
            tv_car_number.setText(String.format(STR_NUM, car_number));
            lMoney.setVisibility(View.VISIBLE);

            totalMoney = getMoney();
            double jianMoney = getJianMoney();
            if (jianMoney > 0) {
                lCoupon.setVisibility(View.VISIBLE);
                String couponLabel = getString(R.string.use_coupon);
                String couponAmount = String.valueOf(jianMoney);
                String unit = getString(R.string.yuan);
                Spanned spanned = Html.fromHtml(String.format("%s<font color='#FF5E0E'>%s</font>%s", couponLabel,
                        couponAmount, unit));
                coupon_money.setText(spanned);
            }
            DecimalFormat df = new DecimalFormat("0.0");
            totalMoney = Double.parseDouble(df.format(totalMoney));
            tv_total_money.setText(String.valueOf(totalMoney));

        }
        carAdapter2.notifyDataSetChanged();
    }

    /**
     * Adds up count times price minus the reduction for each selected type; the reduction is taken
     * once per type, not per car, e.g. 2 cars at 50.0 with a fixed 10 coupon give 100.0 - 10 =
     * 90.0.
     */
    public double getMoney() {
        double total = 0;
        if (carData != null) {

            for (CarTypeBean car : carData) {
                if (car.carNumber > 0) {
                    double reduction = jianMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
                    total += car.carNumber * car.money - reduction;
                }
            }
        }
        return total;
    }

    /**
     * Sum of the per-type reductions for every type with a positive count; types with no coupon
     * add 0.
     */
    public double getJianMoney() {
        double total = 0;
        if (carData != null) {

            for (CarTypeBean car : carData) {
                if (car.carNumber > 0) {
                    total += jianMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
                }
            }
        }
        return total;
    }


    /**
     * Computes one car type's reduction from its coupon. Type 0 is a discount in tenths: price 80
     * with discount 8.5 gives 68.0 to pay and a reduction of Utils.toLong(12.0). Type 1 is a fixed
     * amount capped at the price: price 30 with a 50 coupon gives Utils.toLong(30). Any other
     * type, such as -2, gives 0.
     */
    private long jianMoney(int couponType, double couponDiscount, double couponMoney, double cash) {
        double showCash;
        long jianmianMoney = 0;
        DecimalFormat df = new DecimalFormat("0.0");
        if (couponType == 0) {
            if (couponDiscount != 0) {
                showCash = Double.parseDouble(df.format(cash * couponDiscount * 0.1));
                jianmianMoney = Utils.toLong(cash - showCash);


                Log.e("CarAdapter", "jianmian:" + showCash + "jianmianMoney:" + jianmianMoney);
            }
        } else if (couponType == 1) {

            showCash = Double.parseDouble(df.format(cash - couponMoney));
            jianmianMoney = Utils.toLong(couponMoney);
            if (showCash<=0){
                jianmianMoney = Utils.toLong(cash);
            }

        }
        return jianmianMoney;
    }

    private void searchSite() {
        showLoading(this);
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        poiCitySearchOption.pageNum(0);
        poiCitySearchOption.city(city);
        poiCitySearchOption.pageCapacity(20);
        poiCitySearchOption.keyword(keywordStr);
        boolean isSuccess = mPoiSearch.searchInCity(poiCitySearchOption);
        LogUtil.e("datadata", "" + isSuccess);
    }

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

        @Override
        public void onGetPoiResult(PoiResult result) {
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                for (PoiInfo poi : result.getAllPoi()) {
                    if (poi.location != null && StringUtils.isNotBlank(poi.address)) {
                        //针对接机送机方式的不同，处理不同的始发地和目的地
                        if (serviceType.equals("songji") || serviceType.equals("songzhan")) {
                            endLat = poi.location.latitude;
                            endLng = poi.location.longitude;
                            endAddr = poi.name;
                            end_place.setTextColor(getResources().getColor(R.color.black));
                            end_place.setText(endAddr);
                        } else {
                            startLat = poi.location.latitude;
                            startLng = poi.location.longitude;
                            startAddr = poi.name;
                            start_place.setText(startAddr);
                        }
                        break;
                    }
                }
            }
            hideLoading(ZhuanCheActivity.this);
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    };

    /**
     * Builds the pay dialog. The amount shown is totalMoney while money is what the prepay calls
     * send; balance is hidden for official trips, sign is hidden for personal trips of corporate
     * members and whenever overdraw is false, and each method the server does not allow is hidden.
     */
    public void showPayDialog(final double money, final boolean aliPay, final boolean weixinPay,
                              final boolean overdraw, final boolean unionPay, final long orderGroupId, final String groupType) {
        LayoutInflater inflater = LayoutInflater.from(ZhuanCheActivity.this);
        payDialog = new AlertDialog.Builder(ZhuanCheActivity.this).create();
        payDialog.show();

        payDialog.setContentView(inflater.inflate(R.layout.pay_dialog, null));
        payDialog.getWindow().setContentView(inflater.inflate(R.layout.pay_dialog, null));
        TextView pay_money = (TextView) payDialog.getWindow().findViewById(R.id.pay_money);
        pay_type_wechat = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_wechat);
        pay_type_alipay = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_alipay);
        pay_type_balance = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_balance);
        if (officialCar) {
            pay_type_balance.setVisibility(View.GONE);
        } else {
            pay_type_balance.setVisibility(View.VISIBLE);
        }
        pay_type_sign = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_sign);
        if (!officialCar && "企业客户".equals(getMyPreferences().getString("memberType", "个人用户"))) {
            pay_type_sign.setVisibility(View.GONE);
        }

        pay_type_ypay = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_y_pay);
        TextView coupon_money = (TextView) payDialog.findViewById(R.id.coupon_money);



        pay_money.setText(String.valueOf(totalMoney));
        String couponLabel = getString(R.string.use_coupon);
        String couponAmount = String.valueOf(getJianMoney());
        String unit = getString(R.string.yuan);
        Spanned spanned = Html.fromHtml(String.format("%s<font color='#FF5E0E'>%s</font>%s", couponLabel,
                couponAmount, unit));
        coupon_money.setText(spanned);
        if (!aliPay) {
            pay_type_alipay.setVisibility(View.GONE);
        }
        if (!weixinPay) {
            pay_type_wechat.setVisibility(View.GONE);
        }
        if (!overdraw) {
            pay_type_sign.setVisibility(View.GONE);
        }
        if (!unionPay) {
            pay_type_ypay.setVisibility(View.GONE);
        }

        pay_type_wechat.setOnClickListener(new payDialogTypeClick(0));
        pay_type_alipay.setOnClickListener(new payDialogTypeClick(1));
        pay_type_balance.setOnClickListener(new payDialogTypeClick(2));
        pay_type_sign.setOnClickListener(new payDialogTypeClick(3));
        pay_type_ypay.setOnClickListener(new payDialogTypeClick(4));
        // All icons start unhighlighted and payType 5 means nothing is chosen, so pressing pay
        // first only prompts for a method.
        resetPayType();
        payType = 5;
        Button pay_now;
        pay_now = (Button) payDialog.getWindow().findViewById(R.id.pay_now);
        pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType == 5) {
                    ToastUtil.showMessage(ZhuanCheActivity.this, getResources().getString(R.string.pay_way));
                } else if (payType == 0) {
                    // For WeChat the prepay request starts and the endpoint, order id, amount and
                    // group type are saved to preferences under the rePay keys.
                    SharedPreferences preferences = getMyPreferences();
                    SharedPreferences.Editor editor = preferences.edit();
                    wxPrepay("http://taxi-server.example/api/zhuanche/v4up/wx/prepay", orderGroupId, money, groupType);
                    editor.putString("rePayUrl", "http://taxi-server.example/api/zhuanche/v4up/wx/prepay");
                    editor.putLong("rePayOrderId", orderGroupId);
                    editor.putFloat("rePayBudgetPay", (float) money);
                    editor.putString("groupType", groupType);
                    editor.apply();
                } else if (payType == 1) {

                    aliPrepay("http://taxi-server.example/api/zhuanche/v4up/alipay/prepay",
                            orderGroupId, money, groupType);
                } else if (payType == 2) {
                    // Balance payment is sent as private use; sign payment uses public or private
                    // according to officialCar.
                    balanceOrSignPrepay("http://taxi-server.example/api/zhuanche/v4up/balancesignPay", orderGroupId, passengerId, "balance", groupType, "private");
                } else if (payType == 3) {
                    balanceOrSignPrepay("http://taxi-server.example/api/zhuanche/v4up/balancesignPay", orderGroupId, passengerId, "sign", groupType
                            , officialCar ? "public" : "private");
                } else if (payType == 4) {
                    unionpay(orderGroupId, money, groupType);
                }

            }
        });

    }

    /**
     * Safe to call when no dialog was ever built; it only dismisses a showing dialog.
     */
    public void hidePayDialog() {
        if (payDialog != null) {
            if (payDialog.isShowing()) {
                payDialog.dismiss();
            }
        }
    }

    /**
     * Puts all five method icons back to their normal image before one is highlighted.
     */
    public void resetPayType() {
        pay_type_alipay.setImageResource(R.drawable.normal_alipay);
        pay_type_wechat.setImageResource(R.drawable.normal_wechat);
        pay_type_balance.setImageResource(R.drawable.normal_balance);
        pay_type_sign.setImageResource(R.drawable.normal_sign);
        pay_type_ypay.setImageResource(R.drawable.normal_y_pay);
    }

    /**
     * A reply with "retcode" is an error shown through message 12; otherwise a PayReq is filled
     * from the reply fields, message 11 closes the dialog and loading, the request goes to WeChat
     * and "wxPayFrom" records this screen as the payment's origin.
     */
    public void wxPrepay(String url, long orderGroupId, double amount, String groupType) {
        showLoading(ZhuanCheActivity.this);
        Api.getInstance().zcPrepay(url, orderGroupId, amount, groupType, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    LogUtil.e("datadata", "wxPrepay" + "  data--->" + data);
                    JSONObject json = new JSONObject(data);
                    if (json.has("retcode")) {
                        Log.d("PAY_GET", "返回错误：" + json.getString("retmsg"));
                        Message msg = new Message();
                        msg.what = 12;
                        msg.obj = json.getString("retmsg");
                        handler.sendMessage(msg);

                    } else {
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        req.extData = "app data"; // optional
                        IWXAPI api = WXAPIFactory.createWXAPI(ZhuanCheActivity.this, req.appId);

                        handler.sendEmptyMessage(11);
                        api.sendReq(req);
                        SharedPreferences.Editor editor = getMyPreferences().edit();
                        editor.putString("wxPayFrom", "ZhuanCheActivity");
                        editor.apply();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {

                Message msg = new Message();
                msg.what = 5;
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The reply's "url" field, empty when absent, is handed to message 4, which runs the Alipay
     * payment on its own thread; errors post message 5 with a generic failure text.
     */
    public void aliPrepay(String url, long orderGroupId, double amount, String groupType) {
        hideLoading(ZhuanCheActivity.this);
        Api.getInstance().zcPrepay(url, orderGroupId, amount, groupType, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);

                    String url = json.optString("url");
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = url;
                    handler.sendMessage(msg);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Any successful reply counts as paid and goes to message 10; the reply body is not inspected.
     */
    public void balanceOrSignPrepay(String url, long orderGroupId, long passengerId, String payType, String groupType, String useType) {
        showLoading(ZhuanCheActivity.this);

        Api.getInstance().zcBalanceOrSignPrepay(url, orderGroupId, passengerId, payType, groupType, useType, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {

                handler.sendEmptyMessage(10);

            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * @param orderGroupId 订单id
     * @param money        金额
     * @param groupType    专车的订单类型
     */
    private void unionpay(long orderGroupId, double money, String groupType) {
        showLoading(ZhuanCheActivity.this);
        // The whole response body is used as the union-pay transaction number and checked for
        // emptiness in message 16.
        Api.getInstance().zcUnionpayPrepay(orderGroupId, money, groupType, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {

                Message msg = new Message();
                msg.what = 16;
                msg.obj = data;
                handler.sendMessage(msg);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CONTACT: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, CONTACT);//开始联系人界面
                } else {
                    Snackbar.make(rootView, R.string.permission_contact_refuse,
                            Snackbar.LENGTH_LONG).setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PackageManager pm = getPackageManager();
                            String packageName = "";
                            try {
                                PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
                                packageName = info.packageName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            Uri packageURI = Uri.parse("package:" + packageName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    }).show();
                }
                break;
            }
        }
    }

    @OnClick(R.id.loading_again)
    void getAgain() {
        // Resumes at the failed stage; failType 0 and 1 both fall to the default and reload
        // coupons, which restarts the whole chain.
        switch (failType) {
            case 2:
                //重新获取车辆类型
                queryCarTypes();
                break;
            case 3:
                //重新路线规划
                estimateThePrice();
                break;
            case 4:
                //重新获取估价
                queryPrice();
                break;
            default:
                //重新获取优惠券
                loadCoupon();
        }
    }

    /**
     * Does nothing if the spinner is already running; otherwise it disables the order button,
     * hides the retry view and starts the spinner animation.
     */
    private void showLoading() {
        if (loadingAnimation == null || !loadingAnimation.isRunning()) {
            create_car.setEnabled(false);
            loadingAgain.setVisibility(View.GONE);
            loading_container.setVisibility(View.VISIBLE);
            loadingImv.setVisibility(View.VISIBLE);
            loadingImv.setImageResource(R.drawable.b_spinner);
            loadingImv.setBackgroundResource(R.drawable.corners_no_bg);
            loadingAnimation = (AnimationDrawable) loadingImv.getDrawable();
            loadingAnimation.start();
        }
    }

    /**
     * Stops the spinner. Success clears failType, hides the loading area and enables ordering;
     * failure keeps ordering disabled and swaps the spinner for the retry view.
     */
    private void cancelLoading(boolean isSucceed) {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        if (isSucceed) {
            failType = 0;
            loading_container.setVisibility(View.GONE);
            create_car.setEnabled(true);
        } else {
            create_car.setEnabled(false);
            loading_container.setVisibility(View.VISIBLE);
            loadingImv.setVisibility(View.GONE);
            loadingAgain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Click listener for one pay-method icon: it records the method in payType and highlights only
     * that icon.
     */
    private class payDialogTypeClick implements View.OnClickListener {
        private int type;

        public payDialogTypeClick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            payType = type;
            if (payType == 0) {
                resetPayType();
                pay_type_wechat.setImageResource(R.drawable.click_wechat);
            } else if (payType == 1) {
                resetPayType();
                pay_type_alipay.setImageResource(R.drawable.click_alipay);
            } else if (payType == 2) {
                resetPayType();
                pay_type_balance.setImageResource(R.drawable.click_balance);
            } else if (payType == 3) {
                resetPayType();
                pay_type_sign.setImageResource(R.drawable.click_sign);
            } else if (payType == 4) {
                resetPayType();
                pay_type_ypay.setImageResource(R.drawable.click_y_pay);
            }
        }

    }
}
