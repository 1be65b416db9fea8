/*
 * Loads notices for the logged-in member page by page into a list adapter. pageNotice reads
 * memberID from the preferences that the login flow writes, using 0 when the key is absent, and
 * asks the Api for the given page. The success callback replaces the public activeNoticeInfos list
 * on the first page or appends on later pages. It then posts messages that set the load-more
 * footer and hand the list to the adapter. The Handler is public, so other code can post these
 * same message codes.
 */
package com.taltanix.daijia.consumer.nanhangyueche.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.adapter.ActiveNoticeAdapter;
import com.taltanix.daijia.consumer.nanhangyueche.app.Api;
import com.taltanix.daijia.consumer.nanhangyueche.data.ActiveNoticeInfo;
import com.taltanix.daijia.consumer.nanhangyueche.data.Page;
import com.taltanix.daijia.consumer.nanhangyueche.viewInterface.MessageNotifiViewInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class MessageNotifiPresenter extends BasePresenter{
    public ActiveNoticeAdapter adapter;
    public List<ActiveNoticeInfo> activeNoticeInfos;
    public Handler handler;
    MessageNotifiViewInterface view;
    Context context;
    public MessageNotifiPresenter(MessageNotifiViewInterface view,Context context){
        this.view=view;
        this.context=context;
        activeNoticeInfos=new ArrayList<>();
        adapter=new ActiveNoticeAdapter(context);
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // what 1 and 2 hide or show load more; 0 stops refresh and gives the list to the
                // adapter even when it is empty; 5 shows the error text in obj.
                switch (message.what){
                    case 0:
                        view.hideLoading(context);
                        view.xListStopRefresh();
                        adapter.setList(activeNoticeInfos);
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
    public void pageNotice(int page){
        view.showLoading(context);
        long memberId=getMyPreferences(context).getLong("memberID",0);
        Api.getInstance().pageNotice(memberId, page, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson=new Gson();
                Page page=gson.fromJson(data,Page.class);
                // Whether a page counts as first comes from the server's flag, not from the page
                // number sent. Example: page 1 with 20 notices not marked last replaces the list
                // and posts 2 then 0. Page 2 with 4 notices marked last then appends them for 24
                // and posts 1 then 0.
                if(page.first){
                    activeNoticeInfos= page.getContent(ActiveNoticeInfo.class);
                }else{
                    activeNoticeInfos.addAll(page.getContent(ActiveNoticeInfo.class));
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
