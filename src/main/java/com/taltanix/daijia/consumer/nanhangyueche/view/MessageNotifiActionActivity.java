/*
 * Shows the member's notices one page at a time through the presenter. The presenter owns the list
 * adapter and calls back to reset the refresh label and to show or hide load more. The message
 * extra, which defaults to true, only chooses the title text in this class.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.presenter.MessageNotifiPresenter;
import com.taltanix.daijia.consumer.nanhangyueche.viewInterface.MessageNotifiViewInterface;

/**
 * 消息通知：分页显示会员的通知；message 为 true 时是消息通知，false 时是活动通知
 */
public class MessageNotifiActionActivity extends BaseActivity implements MessageNotifiViewInterface {
    private MessageNotifiPresenter presenter;
    private Button refresh;
    private Button loadMore;
    /**
     * Page to request; it starts at 1 and refresh resets it to 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notifi);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getBooleanExtra("message", true) ? "消息通知" : "活动通知");
        presenter = new MessageNotifiPresenter(this, this);
        ((ListView) findViewById(R.id.notice_list)).setAdapter(presenter.adapter);
        refresh = (Button) findViewById(R.id.refresh);
        loadMore = (Button) findViewById(R.id.load_more);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label shows progress until the presenter calls xListStopRefresh.
                refresh.setText("正在刷新…");
                page = 1;
                presenter.pageNotice(page);
            }
        });
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Incremented before the request, so page holds the number last asked for.
                page++;
                presenter.pageNotice(page);
            }
        });
        // The first page is loaded as soon as the screen is created.
        presenter.pageNotice(page);
    }

    @Override
    public void xListStopRefresh() {
        // Restores the label that refresh changed.
        refresh.setText("刷新");
    }

    @Override
    public void hideLoadMore() {
        // Hides the button; showLoadMore makes it visible again.
        loadMore.setVisibility(View.GONE);
    }

    @Override
    public void showLoadMore() {
        loadMore.setVisibility(View.VISIBLE);
    }
}
