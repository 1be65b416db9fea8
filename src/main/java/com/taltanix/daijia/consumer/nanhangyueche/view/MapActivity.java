package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.nanhangyueche.R;

/**
 * 首页
 */
public class MapActivity extends BaseActivity {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
    }

    void setTime() {
    }

    void useCar() {
    }

    void clickMore() {
    }

    void getAgain() {
    }

    void choiceStartCity() {
    }

    void choiceStartAddress() {
    }

    void choiceEndCity() {
    }

    void choiceEndAddress() {
    }

    void closeAdvertLayout() {
    }

    void topRow() {
    }

    void getContacts() {
    }

    void searchLine() {
    }

    void chooseCar() {
    }

    void choiceStartTime() {
    }

    void choiceEndTime() {
    }
}
