/*
 * Base Android activity for the app's screens: it tracks itself in AppManager from onCreate to
 * onDestroy, and between onStart and onStop it listens for seven app broadcasts about notices,
 * activities and order state. Each receiver builds an AlertDialog from the intent's "title" and
 * "message" extras and, when the user confirms, opens a screen chosen by login and agreement
 * flags, by this activity's class or by the current activity's name. The shared alertDialog field
 * lets the order receivers close the previous order dialog before opening a new one. It also
 * offers a loading HUD, toasts, a snack bar, a private preferences file, and a runtime-permission
 * flow that remembers, per request code, whether it has already asked.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.adapter.AppManager;
import com.taltanix.daijia.consumer.nanhangyueche.app.Api;
import com.taltanix.daijia.consumer.nanhangyueche.app.App;
import com.taltanix.daijia.consumer.nanhangyueche.app.Application;
import com.taltanix.daijia.consumer.nanhangyueche.data.ShenBuOrder;
import com.taltanix.daijia.consumer.nanhangyueche.snackbar.SnackBar;
import com.taltanix.daijia.consumer.nanhangyueche.utils.CrashHandler;
import com.taltanix.daijia.consumer.nanhangyueche.utils.ToastUtil;
import com.taltanix.daijia.consumer.nanhangyueche.utils.Utils;
import com.taltanix.daijia.consumer.nanhangyueche.viewInterface.BaseViewInterface;
import com.taltanix.daijia.consumer.nanhangyueche.widget.ProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * 所有Activity的基类
 */
public class BaseActivity extends FragmentActivity implements BaseViewInterface,SnackBar.OnMessageClickListener {
    /**
     * Set in onCreate by casting Application.getContext(), so it is null until onCreate has run.
     */
    protected Application mApp;
    /**
     * Loading HUD built on the first showLoading call and reused after that, so later calls only
     * show the same instance again.
     */
    ProgressHUD dialog;
    /**
     * Broadcast actions, each matched by exactly one receiver registered in onStart; a sender must
     * use the exact string for the matching dialog to appear.
     */
    public static final String NEW_NOTICE_ARRIVED = "com.taltanix.daijia.consumer.nanhangyueche.view.activity.NEW_NOTICE_ARRIVED";
    public static final String NEW_ACTIVITY_ARRIVED = "com.taltanix.daijia.consumer.nanhangyueche.view.activity.NEW_ACTIVITY_ARRIVED";
    public static final String ORDER_ACCEPT = "com.taltanix.daijia.consumer.nanhangyueche.view.activity.ORDER_ACCEPT";
    public static final String ORDER_ARRIVE = "com.taltanix.daijia.consumer.nanhangyueche.view.activity.ORDER_ARRIVE";
    public static final String ORDER_CONFIRM = "com.taltanix.daijia.consumer.nanhangyueche.view.activity.ORDER_CONFIRM";
    public static final String ORDER_CANCEL = "com.taltanix.daijia.consumer.nanhangyueche.view.activity.ORDER_CANCEL";
    public static final String ORDER_FINISHED = "com.taltanix.daijia.consumer.nanhangyueche.view.activity.ORDER_FINISHED";
    /**
     * Every onStart assigns fresh instances, and onStop unregisters whatever these fields hold, so
     * nothing may replace them between the two calls.
     */
    protected NewNoticeBroadcastReceiver newNoticeReceiver;
    protected NewActivityBroadcastReceiver newActivityReceiver;
    protected OrderAcceptBroadcastReceiver orderAcceptReceiver;
    protected OrderArriveBroadcastReceiver orderArriveReceiver;
    protected OrderConfirmBroadcastReceiver orderConfirmBroadcastReceiver;
    protected OrderCancelBroadcastReceiver orderCancelBroadcastReceiver;
    protected OrderPayCompleteReceiver orderPayCompleteReceiver;
    /**
     * Last dialog shown by the accept, arrive, confirm and pay-complete receivers; each of them
     * dismisses it before showing its own. The notice, activity and cancel dialogs are never
     * stored here.
     */
    AlertDialog alertDialog;

    /**
     * Context.RECEIVER_NOT_EXPORTED (API 33)
     */
    private static final int RECEIVER_NOT_EXPORTED_FLAG = Context.RECEIVER_NOT_EXPORTED;

    /**
     * Filled by findOne's success callback, with its type taken from the request rather than from
     * the response.
     */
    private ShenBuOrder mOder;
    String message = "";
    /**
     * Last snack bar shown by snackBarShow, kept so onMessageClick can clear and hide it; each
     * call replaces the reference.
     */
    SnackBar snackBar;
    /**
     * Registers this activity as the click listener, so a tap on the bar goes to onMessageClick.
     * The 2000 ms duration is passed as a short, which holds values up to 32767.
     */
    public void snackBarShow(String message){
        snackBar =  new SnackBar.Builder(this)
                .withOnClickListener(this)
                .withMessage(message)
                .withStyle(SnackBar.Style.DEFAULT)
                .withBackgroundColorId(R.color.sb__snack_bkgnd)
                .withDuration((short)2000)   //2s
                .show();

    }

    /**
     * On Lollipop and later, makes the status bar translucent and marks the first child of the
     * content view as fitting system windows, so the layout is padded below the status bar instead
     * of drawn under it. Call it after setContentView; before that the content view has no child
     * and only the window flag is applied.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStateBar(){
        // TargetApi only silences lint; this runtime check is what keeps the call from running on
        // older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //使 contentview 顶到状态栏
            ViewGroup mContentView = ((ViewGroup) findViewById(Window.ID_ANDROID_CONTENT));
            // Null when no layout has been set yet, which is why the next line is guarded.
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is added to AppManager right after the framework's setup; onDestroy removes
        // it, so the two calls stay paired.
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        mApp = (Application) Application.getContext();

        // The instance is not kept, so any effect comes from its constructor, which runs once for
        // every activity created.
        new CrashHandler(mApp);
    }

    @Override
    protected void onStart() {
        // Only activities between onStart and onStop receive these broadcasts, so a dialog appears
        // on an activity that is currently started.
        super.onStart();
        // A new receiver on each start; the previous one was unregistered in the last onStop.
        newNoticeReceiver = new NewNoticeBroadcastReceiver();
        IntentFilter filter = new IntentFilter(NEW_NOTICE_ARRIVED);
        registerAppReceiver(newNoticeReceiver, filter);

        newActivityReceiver = new NewActivityBroadcastReceiver();
        IntentFilter filterActivity = new IntentFilter(NEW_ACTIVITY_ARRIVED);
        registerAppReceiver(newActivityReceiver, filterActivity);

        orderAcceptReceiver = new OrderAcceptBroadcastReceiver();
        IntentFilter filterOrderAccept = new IntentFilter(ORDER_ACCEPT);
        registerAppReceiver(orderAcceptReceiver, filterOrderAccept);

        orderArriveReceiver = new OrderArriveBroadcastReceiver();
        IntentFilter filterOrderArrive = new IntentFilter(ORDER_ARRIVE);
        registerAppReceiver(orderArriveReceiver, filterOrderArrive);

        orderConfirmBroadcastReceiver = new OrderConfirmBroadcastReceiver();
        IntentFilter filterOrderConfirm = new IntentFilter(ORDER_CONFIRM);
        registerAppReceiver(orderConfirmBroadcastReceiver, filterOrderConfirm);

        orderCancelBroadcastReceiver = new OrderCancelBroadcastReceiver();
        IntentFilter filterOrderCancel = new IntentFilter(ORDER_CANCEL);
        registerAppReceiver(orderCancelBroadcastReceiver, filterOrderCancel);

        orderPayCompleteReceiver = new OrderPayCompleteReceiver();
        IntentFilter filterOrderComplete = new IntentFilter(ORDER_FINISHED);
        registerAppReceiver(orderPayCompleteReceiver, filterOrderComplete);
    }

    /**
     * Every receiver goes through here so the flag choice lives in one place. From API 33 a
     * runtime-registered receiver must declare whether other apps may reach it; the flag keeps
     * these order and notice broadcasts to this app's own senders. Older releases have no such
     * flag, so there the sender must hold this app's signature permission.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The platform flag keeps the receiver from being reached by other apps' broadcasts.
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED_FLAG);
        } else {
            // The permission name is built from the package name, so package "a.b" gives
            // "a.b.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION". The null scheduler makes onReceive
            // run on the main thread, where the receivers can build dialogs.
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Types 0 to 3 each pick a different endpoint for findOne; any other type value sends no
     * request.
     */
    private void findOnOrder(long orderId, int type) {
        if (type == 0) {//为代驾发订单请求
            String url = "http://api.example/api/daijia/findOne?";
            findOne(url, orderId, type);
        } else if (type == 1) {//为专车发订单请求
            String url = "http://api.example/api/zhuanche/findOne?";
            findOne(url, orderId, type);
        } else if (type == 2) {//为货运发订单请求
            String url = "http://api.example/api/freight/findByOrderId?";
            findOne(url, orderId, type);
        } else if (type == 3) {//为跑腿发订单请求
            String url = "http://api.example/api/errand/v2/orders/findOne?";
            findOne(url, orderId, type);
        }
    }

    /**
     * Shows the loading HUD, then asks Api for the order by id. On success the JSON element is
     * mapped to ShenBuOrder with Gson.
     */
    private void findOne(String urlHost, final long oderId, final int type) {
        showLoading(this);
        Api.getInstance().findOne(urlHost, oderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                mOder = gson.fromJson(data, ShenBuOrder.class);
                // The type comes from the caller and overwrites anything Gson may have set from
                // the response.
                mOder.setType(type);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = message;
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = getResources().getString(R.string.conn_error);
            }
        });
    }

    /**
     * Private preferences file "em"; the notice and activity receivers read its "login" and
     * "isAgreed" flags.
     */
    public SharedPreferences getMyPreferences() {
        return getSharedPreferences("em", Context.MODE_PRIVATE);
    }

    /**
     * The editor is returned without being applied, hence the lint suppression; the caller must
     * call apply or commit for changes to be saved.
     */
    @SuppressLint("CommitPrefEdits")
    public SharedPreferences.Editor getPreferencesEditor() {
        return getMyPreferences().edit();
    }

    public void showLoading(Context context) {
        // Does nothing while finishing, so no dialog is attached to a window that is going away.
        if (!isFinishing()) {
            if (dialog == null) {
                // The context argument is used only here; later calls show this same HUD, bound to
                // the first context.
                dialog = ProgressHUD.show(context, getResources().getString(R.string.please_wait), false, true, null);
            } else {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }

    public void hideLoading(Context context) {
        // No-op when the HUD was never created, is already hidden, or the activity is finishing.
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
    }

    public void showMessage(Context context, String msg) {
        ToastUtil.showMessage(context, msg);
    }

    public void finishActivity() {
        finish();
    }

    @Override
    public void onMessageClick(Parcelable token) {
        if (snackBar != null){
            snackBar.clear();
            snackBar.hide();
        }
    }

    @Override
    protected void onStop() {
        // Unregisters the seven receivers assigned in onStart; this relies on onStart having run
        // on this instance first.
        super.onStop();

        unregisterReceiver(newNoticeReceiver);
        unregisterReceiver(newActivityReceiver);
        unregisterReceiver(orderAcceptReceiver);
        unregisterReceiver(orderArriveReceiver);
        unregisterReceiver(orderConfirmBroadcastReceiver);
        unregisterReceiver(orderCancelBroadcastReceiver);
        unregisterReceiver(orderPayCompleteReceiver);
    }

    @Override
    protected void onDestroy() {
        // Removed from AppManager before the framework tears the activity down, which pairs with
        // the add in onCreate.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * The View parameter lets layouts bind this as an onClick handler; the view itself is not
     * used.
     */
    public void backAction(View view) {
        finish();
    }

    /**
     * Notice dialog: on confirm, a user who has agreed and is logged in goes to
     * MessageNotifiActionActivity, a user who has agreed but is not logged in goes through
     * Utils.toLogin, and anyone else sees AgreementActivity. Missing title or message extras come
     * through as null.
     */
    class NewNoticeBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Flags are read when the button is pressed, not when the broadcast arrives,
                    // so a login made in between is honoured.
                    SharedPreferences sp = getMyPreferences();
                    boolean isLogin = sp.getBoolean("login", false);
                    boolean isAgreed = sp.getBoolean("isAgreed", false);
                    if (isAgreed) {//点击确定跳转到消息通知页面
                        if (isLogin) {
                            Intent intent = new Intent();
                            intent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                            // true here and false in the activity receiver is the only difference
                            // between the two flows.
                            intent.putExtra("message",true);
                            startActivity(intent);
                        }else{
                            Utils.toLogin(BaseActivity.this);
                        }
                    } else {//第一次使用该应用,显示用户协议
                        Intent intent = new Intent(BaseActivity.this, AgreementActivity.class);
                        startActivity(intent);
                    }
                }
            }).show();
        }
    }

    /**
     * Same flow as the notice receiver; the target screen receives message=false.
     */
    class NewActivityBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SharedPreferences sp = getMyPreferences();
                    boolean isLogin = sp.getBoolean("login", false);
                    boolean isAgreed = sp.getBoolean("isAgreed", false);
                    if (isAgreed) {
                        if (isLogin) {
                            Intent intent = new Intent();
                            intent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                            intent.putExtra("message",false);
                            startActivity(intent);
                        }else{
                            Utils.toLogin(BaseActivity.this);
                        }
                    } else {//第一次使用该应用,显示用户协议
                        Intent intent = new Intent(BaseActivity.this, AgreementActivity.class);
                        startActivity(intent);
                    }
                }
            }).show();
        }
    }

    /**
     * Closes any previous order dialog, then offers to open OrderDetailRunning for the order in
     * the broadcast. A missing orderId or orderType extra defaults to 0.
     */
    class OrderAcceptBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            Long orderID = intent.getLongExtra("orderId",0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType",0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The current screen is recognised by comparing fully-qualified class name
                    // strings, so moving or renaming OrderDetailRunning stops this branch from
                    // matching.
                    String currentName =  Utils.getCurrentActivityName(context);
                        if (!currentName.equals(
                                "com.taltanix.daijia.consumer.nanhangyueche.view.OrderDetailRunning")){

                            Intent intent = new Intent();
                            intent.setClass(BaseActivity.this, OrderDetailRunning.class);
                            intent.putExtra("orderId", orderID);
                            intent.putExtra("orderType",type);
                            startActivity(intent);

                            /**
                             * 如果是OrderDetailRunning 则关闭后重新打开以刷新UI
                             */
                        }else {

                            Intent intent = new Intent();
                            intent.setClass(BaseActivity.this, OrderDetailRunning.class);
                            intent.putExtra("orderId", orderID);
                            intent.putExtra("orderType",type);
                            // Finishes the activity that received the broadcast, which in this
                            // branch is taken to be the running detail screen, then starts a fresh
                            // one, so the screen reloads with the new id and type.
                            finish();
                            startActivity(intent);

                        }


                }
            });
            // Stored so the next order broadcast can dismiss it.
            alertDialog = builder.show();
        }
    }

    /**
     * Same logic as the accept receiver: open OrderDetailRunning, or finish and reopen it when it
     * is already the current screen.
     */
    class OrderArriveBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (alertDialog != null){
                alertDialog.dismiss();
            }
            final Long orderId = intent.getLongExtra("orderId",0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);
                    if (!currentName.equals("com.taltanix.daijia.consumer.nanhangyueche.view.OrderDetailRunning")) {//与OrderDetailRunning不相同

                        Intent intent = new Intent();
                        intent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType",type);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent();
                        intent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType",type);
                        finish();
                        startActivity(intent);
                    }
                }
            });
            alertDialog = builder.show();
        }
    }

    /**
     * Order-confirm dialog: confirm opens PostPaid with the order id and type unless PostPaid is
     * already current, and either button finishes this activity when the current screen is
     * OrderDetailRunning.
     */
    class OrderConfirmBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (alertDialog != null){
                alertDialog.dismiss();
            }
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final long orderId = intent.getLongExtra("orderId",0);
            final int orderType = intent.getIntExtra("orderType",0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            // Back and outside taps cannot close it, so one of the two buttons always runs.
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);

                    if ((!currentName.equals("com.taltanix.daijia.consumer.nanhangyueche.view.PostPaid"))) {
                        Intent intent = new Intent(context, PostPaid.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", orderType);
                        startActivity(intent);
                    }
                    // Checked separately from the PostPaid test, so on the running detail screen
                    // PostPaid is started and then the detail screen is finished.
                    if (currentName.equals("com.taltanix.daijia.consumer.nanhangyueche.view.OrderDetailRunning")) {
                        finish();
                    }
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);
                    if (currentName.equals("com.taltanix.daijia.consumer.nanhangyueche.view.OrderDetailRunning")){
                        finish();
                    }
                }
            });
            alertDialog = builder.show();
        }
    }

    /**
     * Cancel dialog: confirm either opens MyOrderActivity with the broadcast's serviceType or,
     * when this activity is already a MyOrderActivity, refreshes it in place. Cancel only closes
     * the dialog.
     */
    class OrderCancelBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final String serviceType = intent.getStringExtra("serviceType");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);
                    // Here the activity is told apart by its class through instanceof, not by
                    // name, so subclasses of MyOrderActivity also refresh in place.
                    if (!(BaseActivity.this instanceof MyOrderActivity)) {//与MyOrderActivity不相同
                        Intent intent = new Intent(context, MyOrderActivity.class);
                        intent.putExtra("serviceType",serviceType);
                        BaseActivity.this.startActivity(intent);
                    }else{
                        MyOrderActivity myOrderActivity = (MyOrderActivity)BaseActivity.this;
                        myOrderActivity.onRefresh();
                    }

                    // Besides the branch above, the running detail screen is finished so it does
                    // not stay behind the order list.
                    if (currentName.equals("com.taltanix.daijia.consumer.nanhangyueche.view.OrderDetailRunning")){
                        finish();
                    }
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            // Not stored in alertDialog, so a later order dialog does not close it and the two can
            // stack.
            builder.show();

        }
    }

    /**
     * Pay-complete dialog: confirm opens OrderDetailReview for the order unless OrderDetailReview
     * or PostPaid is already the current screen.
     */
    class OrderPayCompleteReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (alertDialog != null){
                alertDialog.dismiss();
            }
            final Long orderId = intent.getLongExtra("orderId",0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType",0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);
                    // For example, with PostPaid current, confirming only closes the dialog and no
                    // screen is started.
                    if (!(currentName.equals("com.taltanix.daijia.consumer.nanhangyueche.view.OrderDetailReview") || currentName.equals("com.taltanix.daijia.consumer.nanhangyueche.view.PostPaid"))){
                        Intent intent = new Intent();
                        intent.setClass(BaseActivity.this,OrderDetailReview.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("orderType",type);
                        startActivity(intent);
                    }
                }
            });
            alertDialog = builder.show();
        }
    }

    /*
    检测权限的回调接口
     */
    public interface PermissionCallback{
        /**
         * Called by myCheckPermission only when every permission is already granted at check time.
         * Grants made through the system request dialog arrive in the activity's permission-result
         * callback, not here.
         */
        void perAccept();
    }
    /*
    检测权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void myCheckPermission(final String[] permissions,String shouldShowStr,String refuseStr,final int requestCode,View rootView,PermissionCallback callback) {
        // Checks all permissions; if all are granted it calls back at once. Otherwise it shows a
        // rationale snack bar, points to the app settings page once the user has already been
        // asked, or on the first ask requests the permissions directly.
        int[] permissionInt = new int[permissions.length];
        boolean canNext = true;
        for (int i = 0; i < permissions.length; i++){
            permissionInt[i] = ContextCompat.checkSelfPermission(this,permissions[i]);
            // == binds tighter than &, and & does not short-circuit, so every permission is
            // checked. With two permissions, granted then denied, this gives true then false. An
            // empty array leaves it true, so the callback runs.
            canNext = canNext & permissionInt[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (canNext){//有了权限
            callback.perAccept();
        }else{//没有了权限
            // Only the first permission decides whether a rationale is shown.
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[0]);
            Log.e("shouldShow",shouldShow + "");
            if (shouldShow) {//应该由提示用户了
                // The request is sent only when the user taps the action; if the bar times out,
                // nothing is requested.
                Snackbar.make(rootView, shouldShowStr, Snackbar.LENGTH_LONG)
                        .setAction(R.string.ensure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(BaseActivity.this, permissions
                                        ,
                                        requestCode);
                            }
                        })
                        .show();
            }else { //可能是点了"不在提示" 也可能是 第一次申请
                // Uses the App-wide preferences, not the "em" file from getMyPreferences.
                SharedPreferences sharedPreferences = App.me().getSharedPreferences();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // One flag per request code, e.g. request code 3 reads "notFirstLocPer3"; it stays
                // false until the first direct request.
                boolean notFirstShow = sharedPreferences.getBoolean("notFirstLocPer" + requestCode, false);
                if (notFirstShow) {//不是第一次申请这个权限,提示跳转到应用设置界面
                    // Already asked and no rationale offered means the system dialog will not
                    // appear again, so the action opens the app's details page in system settings.
                    Snackbar.make(rootView, refuseStr, Snackbar.LENGTH_LONG)
                            .setAction(R.string.ensure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PackageManager pm = getPackageManager();
                                    String pkName = "";
                                    try {
                                        PackageInfo pkInfo = pm.getPackageInfo(getPackageName(), 0);
                                        pkName = pkInfo.packageName;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // Builds a "package:" URI, which
                                    // ACTION_APPLICATION_DETAILS_SETTINGS needs to open this app's
                                    // page.
                                    Uri packageURI = Uri.parse("package:" + pkName);
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    startActivity(intent);
                                }
                            }).show();
                }else {//第一次申请这个权限,直接发起申请
                    // Calls the platform method from API 23, which the TargetApi annotation
                    // covers; the flag below is saved after the request so the next denied check
                    // takes the settings branch.
                    requestPermissions(permissions
                            ,
                            requestCode);
                    //标记已经申请过这个权限
                    editor.putBoolean("notFirstLocPer" + requestCode,true);
                    editor.apply();
                }

            }
        }

    }

}
