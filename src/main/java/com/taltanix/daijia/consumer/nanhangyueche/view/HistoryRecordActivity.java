/*
 * Shows the invoice history for the phone number stored in preferences, fetched one page at a time
 * through the presenter. The presenter owns the list adapter and calls the view methods below to
 * show or hide the empty notice and the load-more view. Refresh asks for page 1 again, and load
 * more asks for the page after the last one requested.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.presenter.HistroyRecordPresenter;
import com.taltanix.daijia.consumer.nanhangyueche.viewInterface.HistoryRecordViewInterface;

/**
 * 开票历史：刷新从第一页重新加载，加载更多取下一页
 */
public class HistoryRecordActivity extends BaseActivity implements HistoryRecordViewInterface {
    View noRecord;
    View loadMore;
    HistroyRecordPresenter presenter;
    /**
     * Last page number requested; load stores it before querying, so load more asks for page + 1.
     */
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record);
        noRecord = findViewById(R.id.no_record);
        loadMore = findViewById(R.id.load_more);
        presenter = new HistroyRecordPresenter(this, this);
        ((ListView) findViewById(R.id.record_list)).setAdapter(presenter.adapter);
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(1);
            }
        });
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(page + 1);
            }
        });
        load(1);
    }

    private void load(int page) {
        // The page is recorded before the query is sent, so it already holds the new number while
        // the request is under way.
        this.page = page;
        // The empty notice is hidden before each query so an earlier empty result does not linger;
        // the presenter can show it again through showNoRecord. The phone is an empty string if
        // none is stored.
        noRecord.setVisibility(View.GONE);
        presenter.queryReceipt(getMyPreferences().getString("phone", ""), String.valueOf(page));
    }

    @Override
    public void xListStopRefresh() {
        // 刷新是一个按钮，没有下拉动画要停
    }

    @Override
    public void showNoRecord() {
        noRecord.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadMore() {
        loadMore.setVisibility(View.GONE);
    }

    @Override
    public void showLoadMore() {
        loadMore.setVisibility(View.VISIBLE);
    }
}
