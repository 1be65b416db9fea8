/*
 * Shows the bill for a finished order and lets the customer settle it afterwards. onCreate picks
 * one of five service bases from the orderType extra and loads the fee breakdown, which fills the
 * fee rows and leaves visible only the payment methods the server allows. Tapping an icon sets
 * payType, and the pay button then sends a WeChat, Alipay, union pay, balance or sign-off request.
 * While the screen is resumed it also asks every two seconds whether the order has been completed.
 * Each network callback reports through the one handler by message code, and a completed order or
 * a successful balance or sign payment leads to fetching the order and opening the review page.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.app.Api;
import com.taltanix.daijia.consumer.nanhangyueche.data.ShenBuOrder;
import com.taltanix.daijia.consumer.nanhangyueche.utils.LogUtil;
import com.taltanix.daijia.consumer.nanhangyueche.utils.PayUtils;
import com.taltanix.daijia.consumer.nanhangyueche.utils.Result;
import com.taltanix.daijia.consumer.nanhangyueche.utils.SysUtil;
import com.taltanix.daijia.consumer.nanhangyueche.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后付款页
 */
public class PostPaid extends BaseActivity {
    @Bind(R.id.all_cash)
    TextView all_cash;// 总费用
    @Bind(R.id.shuold_pay)
    TextView should_pay;// 应付费用
    @Bind(R.id.guolu_fee)
    TextView guolu_fee;// 过路费
    @Bind(R.id.lc_fee)
    TextView yc_fee;// 远程费
    @Bind(R.id.other_fee)
    TextView other_fee;// 额外费用
    @Bind(R.id.pre_pay)
    TextView pre_pay;// 预付费用
    @Bind(R.id.pay_type_wechat)
    ImageView pay_type_wechat;// 微信支付
    @Bind(R.id.pay_type_alipay)
    ImageView pay_type_alipay;// 支付宝
    @Bind(R.id.pay_type_balance)
    ImageView pay_type_balance;// 余额支付
    @Bind(R.id.pay_type_sign)
    ImageView pay_type_sign;// 签单支付
    @Bind(R.id.pay_type_ypay)
    ImageView pay_type_ypay;// 银联支付
    @Bind(R.id.pay_now)
    Button pay_now;// 现在支付
    @Bind(R.id.coupon_money)
    TextView coupon_money;//优惠券抵扣
    @Bind(R.id.rl_pre_pay)
    RelativeLayout rl_pre_pay;//预付费用布局

    @Bind(R.id.tv_other)
    TextView tvOther;//其他费用标题

    private Context context;
    private long orderId;
    private double allCash;
    private double guoluFee;
    private double ycFee;
    private boolean canWxPay;
    private boolean canAliPay;
    private boolean canSign;
    private boolean canUnionPay; // 允许银联支付
    private double otherFee;
    /**
     * Boxed so that a missing JSON key, which optDouble returns as NaN, can be checked with isNaN
     * and replaced by 0 before display; couponMoney below works the same way.
     */
    private Double prePay;//预付款
    private Double couponMoney;//优惠券抵扣
    /**
     * Index of the chosen payment method: 0 WeChat, 1 Alipay, 2 balance, 3 sign, 4 union pay, set
     * by payDialogTypeClick. initView sets it to 5, meaning none chosen, and the pay button
     * refuses that value.
     */
    private int payType;
    private double shouldPay;
    /**
     * Selects the service for every request: each of 0 to 4 has its own endpoints in onCreate,
     * onResume, pay, unionpay, startReview and the poll, and any other value makes those chains
     * send nothing.
     */
    private int orderType;
    private String useType;
    /**
     * Intent extra, -1 when absent; only 1 shows the use-type dialog. findOne's parameter of the
     * same name shadows it.
     */
    private int type;

    /**
     * The pending delayed poll, kept so it can be removed before a new one is posted, on pause,
     * and when a payment succeeds.
     */
    private Runnable runnable;
    private boolean polling; // 正在查询订单是否完成: onResume 开始, onPause 或已支付时停止
    /**
     * Set by findOne's callback and read by message 14, which passes it to the review page.
     */
    private ShenBuOrder order;
    /**
     * This fee and goodsCash are added into the other-fee row only for orderType 3.
     */
    private double thanksCash; // 感谢费
    private double goodsCash; // 商品费用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        context = this;
        // When the extras are absent, orderId defaults to 0 and orderType to 0, which selects the
        // first service.
        orderId = getIntent().getLongExtra("orderId", 0);
        orderType = getIntent().getIntExtra("orderType", 0);
        useType = getIntent().getStringExtra("useType");
        type = getIntent().getIntExtra("type", -1);

        //加载后付款页信息
        if(orderType == 0){
            // The same five bases are repeated in onResume and in the poll, so adding a service
            // means extending each of these chains.
            loadInfo("http://api-a.example/api/daijia");
        } else if(orderType == 1){
            loadInfo("http://api-a.example/api/zhuanche");
        } else if(orderType == 2){
            loadInfo("http://api-a.example/api/freight");

        } else if(orderType == 3){
            loadInfo("http://api-a.example/api/errand/v2/orders");
        }else if (orderType == 4){

            //屏蔽预付款
            rl_pre_pay.setVisibility(View.GONE);

            loadInfo("http://api-b.example/api/zhuanxian");
        }

        // The dialog text depends on useType; for a value other than private or public, the dialog
        // shows the layout's own title and message. Public also hides the balance icon, and it
        // stays hidden because initView only ever hides icons.
        if (type == 1) {
            // 显示使用类型的提示框
            View view = getLayoutInflater().inflate(R.layout.use_type_prompt_layout, null, false);
            final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view).create();
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView message = (TextView) view.findViewById(R.id.message);
            view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            if ("private".equals(useType)) { // 个人用车
                title.setText("个人用车");
                message.setText("本次用车为个人用车\n费用将从个人账户余额中扣除\n欢迎再次使用畅行用车！");
            } else if ("public".equals(useType)) { // 公务用车
                title.setText("公务用车签单");
                message.setText("本次用车为公务用车\n费用将以签单形式结算\n欢迎再次使用畅行用车！");
                pay_type_balance.setVisibility(View.GONE);
            }
            alertDialog.show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // polling is set before the first check so that its reply, handled as message 6 or 7, is
        // accepted. Together with onPause this limits polling to the time the screen is in the
        // foreground.
        polling = true;
        if(orderType == 0){
            checkTask("http://api-a.example/api/daijia");
        } else if(orderType == 1){
            checkTask("http://api-a.example/api/zhuanche");
        } else if(orderType == 2){
            checkTask("http://api-a.example/api/freight");
        } else if(orderType == 3){
            checkTask("http://api-a.example/api/errand/v2/orders");
        } else if(orderType == 4){
            checkTask("http://api-b.example/api/zhuanxian");
        }
    }

    /**
     * 加载后付款页信息
     */
    private void loadInfo(String url) {
        //所有费用都在同一个对象里,逐项解析
        Api.getInstance().clientPayData(url, orderId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    LogUtil.e("datadata", data);
                    // Each amount is read with optDouble and rounded to one decimal by formatting
                    // with the pattern 0.0 and parsing back; for example, 12.36 becomes the text
                    // 12.4 and then the double 12.4.
                    JSONObject jb = new JSONObject(data);
                    DecimalFormat df = new DecimalFormat("0.0");
                    // 总费用
                    allCash = jb.optDouble("realCash");
                    allCash = Double.parseDouble(df.format(allCash));
                    // 过路费
                    guoluFee = jb.optDouble("guoluMoney");
                    guoluFee = Double.parseDouble(df.format(guoluFee));
                    // 远程费
                    ycFee = jb.optDouble("yuanchengMoney");
                    ycFee = Double.parseDouble(df.format(ycFee));
                    // 其他费用
                    otherFee = jb.optDouble("otherMoney");
                    otherFee = Double.parseDouble(df.format(otherFee));
                    // Unlike the other amounts, the pre-payment and coupon are reset to 0 when the
                    // key is missing, because optDouble gives NaN there.
                    prePay = jb.optDouble("preyMoney");
                    if (prePay.isNaN())
                        prePay = 0.0;
                    prePay = Double.parseDouble(df.format(prePay));//保留一位小数

                    //优惠券抵扣
                    couponMoney = jb.optDouble("couponMoney");
                    if (couponMoney.isNaN())
                        couponMoney = 0.0;
                    couponMoney = Double.parseDouble(df.format(couponMoney));

                    // 应付费用
                    shouldPay = jb.optDouble("payMoney");
                    shouldPay = Double.parseDouble(df.format(shouldPay));
                    // 更新可用的支付方式
                    //微信支付
                    canWxPay = jb.optBoolean("weixinPay");
                    // 支付宝
                    canAliPay = jb.optBoolean("aliPay");
                    // 签单
                    canSign = jb.optBoolean("overdraw");

                    // Read only when present, so otherwise they keep their earlier values, which
                    // start at 0; getDouble throws if the value is not numeric, and that ends
                    // parsing here.
                    if (jb.has("thanksCash")) { // 感谢费
                        thanksCash = jb.getDouble("thanksCash");
                    }
                    if (jb.has("goodsCash")) { // 商品费用
                        goodsCash = jb.getDouble("goodsCash");
                    }
                    // getBoolean throws when the key is absent; the exception is caught below and
                    // canUnionPay keeps its previous value.
                    canUnionPay = jb.getBoolean("unionPay");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent outside the try, so the screen is filled with whatever fields were parsed
                // even when parsing stopped early.
                handler.sendEmptyMessage(13);
            }

            @Override
            public void doError(String message) {
                // Message 5 hides the loading indicator and shows the text in obj as a toast.
                Message msg = new Message();
                msg.what = 5;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }
    private void checkTask(String url){
        Api.getInstance().checkTask(url, orderId, new Api.ApiCallbackJSON3() {
            @Override
            public void doSuccess(boolean data) {
                // data 如果为true,表示车主完成订单
                if (data) {
                    // A true reply means the order was completed; the pending poll is dropped
                    // before message 7 is sent, so no further check is scheduled.
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                        handler.sendEmptyMessage(7); // 订单完成
                } else {
                    handler.sendEmptyMessage(6); // 订单没完成
                }
            }

            @Override
            public void doError(String message) {
                // Errors are treated like an unfinished order, so polling keeps retrying every two
                // seconds rather than stopping.
                handler.sendEmptyMessage(6);
            }

            @Override
            public void connErr() {
                handler.sendEmptyMessage(6);
            }
        });
    }



    /**
     * 更新支付类型和初始化支付按钮事件
     */
    public void initView(double money, boolean aliPay, boolean weixinPay, boolean unionPay) {
        // Hides the methods the server disallows. Sign is not handled here because message 13
        // hides it before calling this method.
        if (!aliPay) {
            pay_type_alipay.setVisibility(View.GONE);
        }
        if (!weixinPay) {
            pay_type_wechat.setVisibility(View.GONE);
        }

        if (!unionPay) {
            pay_type_ypay.setVisibility(View.GONE);
        }

        // The argument to each listener is the payType value it stores, and pay dispatches on
        // these same numbers.
        pay_type_wechat.setOnClickListener(new payDialogTypeClick(0));
        pay_type_alipay.setOnClickListener(new payDialogTypeClick(1));
        pay_type_balance.setOnClickListener(new payDialogTypeClick(2));
        pay_type_sign.setOnClickListener(new payDialogTypeClick(3));
        pay_type_ypay.setOnClickListener(new payDialogTypeClick(4));

        // 支付方式选择的初始化
        resetPayType();
        // 5 is not a method index, so until the user taps an icon the pay button only shows a
        // prompt.
        payType = 5;
        // Overwrites the text that message 13 has just set, using Double's own string form, so an
        // amount of 85 shows as 85.0.
        should_pay.setText(String.valueOf(money));
        pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payType == 5) {
                    ToastUtil.showMessage(PostPaid.this, getResources().getString(R.string.pay_way));
                } else {
                    // Payment starts only from the confirm button; the neutral button has no
                    // listener and only closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(PostPaid.this);
                    builder.setTitle(getResources().getString(R.string.ensure));
                    builder.setMessage(getResources().getString(R.string.pay_ensure));
                    builder.setNeutralButton(getResources().getString(R.string.cancel), null);
                    builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 支付
                            pay();
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    /**
     * 支付将要执行的操作
     */
    private void pay() {
        /* *************************************** 微信支付 ******************************************** */
        if (payType == 0) {
            //微信支付
            SharedPreferences preferences = getMyPreferences();
            // For WeChat the outcome arrives later through the WeChat app rather than on this
            // screen, so the retry url, the order id and the amount are saved for later use. An
            // orderType outside 0 to 4 saves only the id and the amount.
            SharedPreferences.Editor editor = preferences.edit();
            if (orderType == 1) {
                wxAfterPay("http://api-a.example/api/zhuanche/wxAfterPay?", orderId);
                editor.putString("rePayUrl", "http://api-a.example/api/zhuanche/wxprepay?");
            } else if (orderType == 0) {
                wxAfterPay("http://api-a.example/api/daijia/wxAfterPay?", orderId);
                editor.putString("rePayUrl", "http://api-a.example/api/daijia/wxprepay?");
            } else if (orderType == 2) {
                wxAfterPay("http://api-a.example/api/freight/wxAfterPay?",orderId);
                editor.putString("rePayUrl", "http://api-a.example/api/freight/wxprepay?");
            } else if (orderType == 3) {
                wxAfterPay("http://api-a.example/api/errand/v2/orders/wxAfterPay?", orderId);
                editor.putString("rePayUrl", "http://api-a.example/api/errand/v2/orders/wxprepay?");
            } else if (orderType == 4) {
                wxAfterPay("http://api-b.example/api/zhuanxian/wx/afterpay?", orderId);
                editor.putString("rePayUrl", "http://api-b.example/api/zhuanxian/wx/afterpay?");
            }

            // 保存一些信息在本地后面评价页需要
            editor.putLong("rePayOrderId", orderId);//后面评价页需要这个id
            editor.putFloat("rePayBudgetPay", (float) shouldPay);
            // These values are written after wxAfterPay has started its request; both the request
            // and apply complete later, and nothing here waits for either.
            editor.apply();
        }
        /* ************************************* alipay ***************** ************************** */
        else if (payType == 1) {
            if (orderType == 1) {
                aliAfterPay("http://api-a.example/api/zhuanche/aliAfterPay?", orderId);
            } else if (orderType == 0) {
                aliAfterPay("http://api-a.example/api/daijia/aliAfterPay?", orderId);
            } else if(orderType == 2){
                aliAfterPay("http://api-a.example/api/freight/aliAfterPay?",orderId);
            } else if(orderType == 3){
                aliAfterPay("http://api-a.example/api/errand/v2/orders/aliAfterPay?", orderId);
            } else if (orderType == 4){
                aliAfterPay("http://api-b.example/api/zhuanxian/alipay/afterpay?", orderId);
            }
        }
        /* ************************************余额支付*************************************** */
        else if (payType == 2) {
            // Balance and sign payments share finishTask and differ only in the payType string
            // sent. The freight case uses a v4 base here, unlike the other freight calls.
            if (orderType == 0) {
                finishTask("http://api-a.example/api/daijia", "balance", orderId);
            } else if (orderType == 1) {
                finishTask("http://api-a.example/api/zhuanche", "balance", orderId);
            } else if(orderType == 2){
                finishTask("http://api-a.example/api/freight/v4", "balance", orderId);
            } else if (orderType == 3){
                finishTask("http://api-a.example/api/errand/v2/orders", "balance", orderId);
            } else if (orderType == 4){
                finishTask("http://api-b.example/api/zhuanxian", "balance", orderId);
            }

            /* ***************************签单******************************************* */
        } else if (payType == 3) {
            if (orderType == 0) {
                finishTask("http://api-a.example/api/daijia", "sign", orderId);
            } else if (orderType == 1) {
                finishTask("http://api-a.example/api/zhuanche", "sign", orderId);
            } else if(orderType == 2){
                finishTask("http://api-a.example/api/freight/v4", "sign", orderId);
            } else if (orderType == 3){
                finishTask("http://api-a.example/api/errand/v2/orders", "sign", orderId);
            } else if (orderType == 4){
                finishTask("http://api-b.example/api/zhuanxian", "sign", orderId);
            }
        } else if (payType == 4) { // 银联支付
            unionpay();
        }
    }

    /**
     * Returns all five icons to their unselected image; each selection calls this first, so
     * exactly one icon is highlighted afterwards.
     */
    public void resetPayType() {
        pay_type_alipay.setImageResource(R.drawable.normal_alipay);
        pay_type_wechat.setImageResource(R.drawable.normal_wechat);
        pay_type_balance.setImageResource(R.drawable.normal_balance);
        pay_type_sign.setImageResource(R.drawable.normal_sign);
        pay_type_ypay.setImageResource(R.drawable.normal_y_pay);
    }


    /******************* 与支付相关的操作 **********************************************************/

    /**
     * 银联支付
     */
    public void unionpay() {
        // The loading indicator is hidden by message 16 on success or by message 5 on failure.
        showLoading(context);
        Api.ApiCallbackJSON2 callBack = new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Message msg = new Message();
                msg.what = 16;//取得银联支付信息
                msg.obj = data;
                handler.sendMessage(msg);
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
                msg.obj = getResources().getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        };
        if (orderType == 0) {
            Api.getInstance().unionpay("http://api-b.example/api/daijia/unionpay/afterpay", orderId, callBack);
        } else if (orderType == 1) {
            Api.getInstance().unionpay("http://api-b.example/api/zhuanche/unionpay/afterpay", orderId, callBack);
        } else if (orderType == 2) { // 货运
            Api.getInstance().unionpay("http://api-b.example/api/freight/unionpay/afterpay", orderId, callBack);
        } else if (orderType == 3) { // 物品
            Api.getInstance().unionpay("http://api-b.example/api/errand/unionpay/afterpay", orderId, callBack);
        } else if (orderType == 4) { // 专线
            Api.getInstance().unionpay("http://api-b.example/api/zhuanxian/unionpay/afterpay", orderId, callBack);
        }
    }

    /**
     * 微信支付
     */
    public void wxAfterPay(String url, long orderId) {
        showLoading(context);
        Api.getInstance().afterPay(url, orderId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    // A reply without retcode is taken as the signed payment parameters for the
                    // WeChat app; a reply with retcode has its retmsg shown instead.
                    if (json != null && !json.has("retcode")) {
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        req.extData = "app data"; // optional
                        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
                        // Loading is hidden before the request is handed over, because sendReq
                        // switches to the WeChat app.
                        handler.sendEmptyMessage(12);
                        api.sendReq(req);
                        // 跳到微信支付界面
                    } else {
                        Log.d("PAY_GET", getResources().getString(R.string.error) + json.getString("retmsg"));
                        handler.sendEmptyMessage(12);
                        Toast.makeText(context, getResources().getString(R.string.error) + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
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
                msg.obj = getResources().getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * 支付宝支付
     */
    public void aliAfterPay(String prayUrl, long orderId) {
        showLoading(context);
        Api.getInstance().afterPay(prayUrl, orderId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optString yields an empty string when url is missing, and that value is
                    // passed on to message 4 unchanged.
                    final String url = jsonObject.optString("url");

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
                // Unlike the other callbacks, the server's message is replaced here by the generic
                // pay_fail text.
                msg.obj = getResources().getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getResources().getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });


    }

    /**
     * 余额及签单结束
     */
    public void finishTask(String url, String payType, long orderId) {
        showLoading(context);
        Api.getInstance().finishTask(context, url, orderId, payType, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                // Message 10 ends polling and opens the review page; the body of the reply is not
                // examined.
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
                msg.obj = getResources().getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing polling first means a check still in flight is ignored when its reply arrives
        // as message 6 or 7.
        polling = false;
        handler.removeCallbacks(runnable);
    }

    /**
     * 查询订单后跳转到订单评价页
     */
    private void startReview() {
        //查询订单
        if (orderType == 0) {
            // Each service has its own detail query. The number passed last is stored on the
            // parsed order through setType before the order goes to the review page.
            findOne("http://api-a.example/api/daijia/findOne?", orderId, 0);
        } else if (orderType == 1) {
            findOne("http://api-c.example/api/orders/v4up/findOneV4up?",orderId,1);
        } else if (orderType == 2) {
            findOne("http://api-a.example/api/freight/findByOrderId?", orderId, 2);
        } else if(orderType == 3){
            findOne("http://api-a.example/api/errand/v2/orders/findOne?",orderId,3);
        }else if (orderType == 4){
            findOne("http://api-d.example/api/order/findByOrderId?",orderId,4);
        }
    }


    /**
     * 查询订单详情
     */
    private void findOne(String urlHost, long orderId, final int type) {
        showLoading(this);
        Api.getInstance().findOne(urlHost, orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                // The JSON is mapped straight onto ShenBuOrder with Gson, and the order field is
                // then read by message 14.
                order = gson.fromJson(data, ShenBuOrder.class);
                order.setType(type);
                handler.sendEmptyMessage(14);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                // Message 15 closes this screen without opening the review page.
                msg.what = 15;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity, which is the main thread. The codes below are the ones sent by this class's
     * callbacks. Returning false also lets the handler's own handleMessage run.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:// 支付宝支付
                    // obj is the raw string returned by PayTask.pay. Only status 9000 closes the
                    // screen, and statuses not listed here show nothing.
                    Result result = new Result((String) message.obj);
                    if (result.resultStatus == null) {
                        Toast.makeText(PostPaid.this, getResources().getString(R.string.error3), Toast.LENGTH_SHORT).show();
                    } else if (result.resultStatus.equals("9000")) {
                        Toast.makeText(context, getResources().getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (result.resultStatus.equals("4000")) {
                        Toast.makeText(context, getResources().getString(R.string.system_exception), Toast.LENGTH_SHORT).show();
                    } else if (result.resultStatus.equals("4001")) {
                        Toast.makeText(context, getResources().getString(R.string.format_error), Toast.LENGTH_SHORT).show();
                    } else if (result.resultStatus.equals("4003")) {
                        Toast.makeText(context, getResources().getString(R.string.alipay_error), Toast.LENGTH_SHORT).show();
                    } else if (result.resultStatus.equals("4004")) {
                        Toast.makeText(context, getResources().getString(R.string.un_bind), Toast.LENGTH_SHORT).show();
                    } else if (result.resultStatus.equals("4005")) {
                        Toast.makeText(context, getResources().getString(R.string.bind_error), Toast.LENGTH_SHORT).show();
                    } else if (result.resultStatus.equals("4006")) {
                        Toast.makeText(context, getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
                    } else if (result.resultStatus.equals("4010")) {
                        Toast.makeText(context, getResources().getString(R.string.re_bind), Toast.LENGTH_SHORT).show();
                    } else if (result.resultStatus.equals("6000")) {
                        Toast.makeText(context, getResources().getString(R.string.pay_update), Toast.LENGTH_SHORT).show();
                    } else if (result.resultStatus.equals("6001")) {
                        Toast.makeText(context, getResources().getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
                    } else if (result.resultStatus.equals("7001")) {
                        Toast.makeText(context, getResources().getString(R.string.web_pay_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:
                    hideLoading(context);
                    final String url = (String) message.obj;
                    // PayTask.pay returns only when the Alipay flow ends, so it runs on a new
                    // thread and posts its result back as message 0, which is handled on the
                    // handler's thread.
                    new Thread() {
                        @Override
                        public void run() {
                            PayTask pay = new PayTask(PostPaid.this);
                            String result = pay.pay(url);
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    }.start();
                    break;
                case 5:
                    hideLoading(context);
                    ToastUtil.showMessage(context, String.valueOf(message.obj));
                    break;
                case 6: {
                    // 延时再次查询订单是否完成；只留一个待查询，停止查询后不再延时
                    handler.removeCallbacks(runnable);
                    if (!polling) {
                        break;
                    }
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (orderType == 0) {
                                checkTask("http://api-a.example/api/daijia");
                            } else if (orderType == 1) {
                                checkTask("http://api-a.example/api/zhuanche");
                            } else if(orderType == 2){
                                checkTask("http://api-a.example/api/freight");
                            } else if(orderType == 3){
                                checkTask("http://api-a.example/api/errand/v2/orders");
                            } else if(orderType == 4){
                                checkTask("http://api-b.example/api/zhuanxian");
                            }
                        }
                    };
                    // For example, a false reply schedules the next check 2000 ms later; that
                    // check's reply comes back here, so only one check is outstanding at a time.
                    handler.postDelayed(runnable, 2000);
                }
                break;
                case 7:
                    // Ignores a completion reply that arrives after onPause, or after a balance or
                    // sign payment has already cleared polling, so this path does not start the
                    // review a second time.
                    if (!polling) {
                        break;
                    }
                    polling = false;
                    ToastUtil.showMessage(PostPaid.this, getResources().getString(R.string.settlement_complete));
                    /************* 订单结束******************************************/
                    startReview();
                    break;
                case 10: // 余额及签单支付成功
                    // Stops polling before the review request, so a completion reply that arrives
                    // meanwhile is ignored by message 7.
                    polling = false;
                    handler.removeCallbacks(runnable);
                    Toast.makeText(context, getResources().getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                    startReview();
                    break;
                case 12:
                    hideLoading(context);
                    break;
                case 13: // 更新支付类型和初始化支付按钮事件
                    hideLoading(context);
                    // 不允许签单支付，隐藏签单支付
                    if (!canSign) {
                        pay_type_sign.setVisibility(View.GONE);
                    }

                    if (!canAliPay) {
                        pay_type_alipay.setVisibility(View.GONE);
                    }

                    if (!canWxPay) {
                        pay_type_wechat.setVisibility(View.GONE);
                    }

                    if (!canUnionPay) {
                        pay_type_ypay.setVisibility(View.GONE);
                    }

                    // The total row excludes the long-distance and other fees, which have their
                    // own rows; for example, realCash 100.0, yuanchengMoney 10.0 and otherMoney
                    // 5.0 show 85 here.
                    all_cash.setText(SysUtil.d2s(allCash - ycFee-otherFee, "0.##") + "元");
                    guolu_fee.setText(SysUtil.d2s(guoluFee, "0.##") + "元");
                    yc_fee.setText(SysUtil.d2s(ycFee, "0.##") + "元");
                    pre_pay.setText(SysUtil.d2s(prePay, "0.##") + "元");
                    coupon_money.setText(SysUtil.d2s(couponMoney, "0.##") + "元");
                    // For errand orders the other row also adds the goods and thanks fees; for
                    // example, otherFee 2, goodsCash 30 and thanksCash 5 show 37.
                    if (orderType == 3) { // 物品
                        tvOther.setText("其他(商品费,感谢费)");
                        other_fee.setText(SysUtil.d2s(otherFee + goodsCash + thanksCash, "0.##") + "元");
                    } else {
                        other_fee.setText(SysUtil.d2s(otherFee, "0.##") + "元");
                    }
                    should_pay.setText(SysUtil.d2s(shouldPay, "0.##"));
                    // Runs after the fields are parsed, so the listeners and the payType reset use
                    // the fresh permissions.
                    initView(shouldPay,canAliPay,canWxPay,canUnionPay);
                    break;
                case 14:
                    //跳到评价页
                    Intent it = new Intent();
                    // finish removes this screen from the stack once the review page has been
                    // started.
                    it.putExtra("order", order);
                    it.setClass(PostPaid.this, OrderDetailReview.class);
                    startActivity(it);
                    finish();
                    hideLoading(context);
                    break;
                case 15:
                    finish();
                    hideLoading(context);
                    break;
                case 16: { // 银联支付
                    hideLoading(PostPaid.this);
                    String tn = (String) message.obj;
                    // An empty transaction number from the server means no payment can start; the
                    // early return has the same effect as break here.
                    if (TextUtils.isEmpty(tn)) {
                        ToastUtil.showMessage(PostPaid.this, "获取支付信息失败");
                        return false;
                    }
                    // The outcome comes back through onActivityResult to handleUnionPayResult.
                    PayUtils.payUnionPay(PostPaid.this, tn);
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 不同订单类型支付类型改变按钮颜色
     */
    class payDialogTypeClick implements View.OnClickListener {
        /**
         * The payType value this icon stands for, fixed when initView creates the listener.
         */
        private int type;

        public payDialogTypeClick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            // payType is written before the branch, so the pay button later uses the last icon
            // tapped.
            payType = type;
            if (payType == 0) {
                // 点击微信支付
                resetPayType();
                pay_type_wechat.setImageResource(R.drawable.click_wechat);
            } else if (payType == 1) {
                // 点击支付宝支付
                resetPayType();
                pay_type_alipay.setImageResource(R.drawable.click_alipay);
            } else if (payType == 2) {
                // 点击余额支付
                resetPayType();
                pay_type_balance.setImageResource(R.drawable.click_balance);
            } else if (payType == 3) { // 点击签单支付
                resetPayType();
                pay_type_sign.setImageResource(R.drawable.click_sign);
            } else if (payType == 4) { // 点击银联支付
                resetPayType();
                pay_type_ypay.setImageResource(R.drawable.click_y_pay);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returned result is treated as a possible union pay result, whatever the request
        // code; a null intent is ignored in handleUnionPayResult.
        handleUnionPayResult(data);
    }

    private void handleUnionPayResult(Intent data) {
        if (data == null) {
            return;
        }

        // pay_result is compared case-insensitively with fail, cancel and success. Any other value
        // does nothing, and only success closes the screen.
        String payResult = data.getExtras().getString("pay_result");
        //pay fail，pay cancel，pay success
        if (payResult.equalsIgnoreCase("fail")) {
            ToastUtil.showMessage(this, "支付失败");
        } else if (payResult.equalsIgnoreCase("cancel")) {
            ToastUtil.showMessage(this, "取消了支付");
        } else if (payResult.equalsIgnoreCase("success")) {
            finish();
        }
    }
}
