/*
 * Loads a member's invoice application records page by page and feeds them to a list adapter.
 * queryReceipt shows loading and asks the Api for one page. On the first page the success callback
 * replaces the shared invoices list; on later pages it appends to it. It then posts messages to a
 * Handler that update the load-more footer and the list. The invoices list and the adapter are
 * public fields, so the view works on the same objects the callback fills. Errors and connection
 * failures post what 5 with the text to show.
 */
package com.taltanix.daijia.consumer.nanhangyueche.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.adapter.ApplyRecordAdapter;
import com.taltanix.daijia.consumer.nanhangyueche.app.Api;
import com.taltanix.daijia.consumer.nanhangyueche.data.Invoice;
import com.taltanix.daijia.consumer.nanhangyueche.data.Page;
import com.taltanix.daijia.consumer.nanhangyueche.viewInterface.HistoryRecordViewInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class HistroyRecordPresenter extends BasePresenter{
    private Context context;
    private HistoryRecordViewInterface view;
    Handler handler;
    public List<Invoice> invoices;
    public ApplyRecordAdapter adapter;
    public HistroyRecordPresenter(HistoryRecordViewInterface view,Context context){
        this.view=view;
        this.context=context;
        invoices=new ArrayList<>();
        adapter=new ApplyRecordAdapter(context);
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what){
                    // Posted after the footer message, so the footer is already set when refresh
                    // stops; an empty list shows the no-record view and the adapter is not given
                    // the list in that case.
                    case 0:
                        view.hideLoading(context);
                        view.xListStopRefresh();
                        if(invoices.size()==0){
                            view.showNoRecord();
                        }else{
                            adapter.setList(invoices);
                        }

                        break;
                    case 1:
                        view.hideLoadMore();
                        break;
                    case 2:
                        view.showLoadMore();
                        break;
                    case 5:
                        view.hideLoading(context);
                        view.xListStopRefresh();
                        view.showMessage(context, String.valueOf(message.obj));
                        break;
                }
                return false;
            }
        });
    }
    public void queryReceipt(String phone,String page){
        view.showLoading(context);
        Api.getInstance().queryReceipt(phone, page, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                // The local Page shadows the page string parameter. Example: a first page of 10
                // items not marked last replaces invoices with those 10 and posts 2 then 0. A
                // following page of 5 marked last appends them to make 15 and posts 1 then 0.
                Gson gson=new Gson();
                Page page=gson.fromJson(data,Page.class);
                if(page.first){
                    invoices= page.getContent(Invoice.class);
                    Log.d("InvoiceApplyActivity", "invoices.size()----" + invoices.size());
                }else{
                    invoices.addAll(page.getContent(Invoice.class));
                    Log.d("InvoiceApplyActivity", "invoices.size()----" + invoices.size());
                }
                if(page.last){
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(2);
                }
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String message) {
                Message msg=new Message();
                msg.what=5;
                msg.obj=message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg=new Message();
                msg.what=5;
                msg.obj=context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }
}
