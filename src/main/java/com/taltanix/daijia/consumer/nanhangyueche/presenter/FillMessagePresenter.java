/*
 * Checks a referrer phone number against the server and turns the answer into view actions.
 * checkIntroducer shows a loading indicator and calls the shared Api instance. Each callback only
 * posts a numbered message to the Handler built in the constructor. That Handler hides the loading
 * indicator and picks the view action, so every view call runs on the Looper of the thread that
 * built the presenter. showHalfFill forwards straight to the view without any request.
 */
package com.taltanix.daijia.consumer.nanhangyueche.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.app.Api;
import com.taltanix.daijia.consumer.nanhangyueche.viewInterface.FillMessageViewInterface;

public class FillMessagePresenter extends BasePresenter {
    FillMessageViewInterface view;
    Context context;
    Handler handler;
    public FillMessagePresenter(FillMessageViewInterface view,Context context){
        this.view=view;
        this.context=context;
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // what 0 means the referrer was not found and 1 means it was found and the flow
                // moves on to login; 5 carries the String error text to show in obj.
                switch (msg.what){
                    case 0:
                        view.hideLoading(context);
                        view.showNotExistIntroducerDialog();
                        break;
                    case 1:
                        view.hideLoading(context);
                        view.intentToLogin();
                        break;
                    case 5:
                        view.hideLoading(context);
                        view.showMessage((String) msg.obj);
                        break;

                }
                return false;
            }
        });

    }
    public void checkIntroducer(String refferPhone){
        view.showLoading(context);
        Api.getInstance().checkIntroducer(refferPhone, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Log.d("datadata",data);
                // Only the exact body "false" counts as a missing referrer; any other text,
                // including an empty body, is treated as found and leads to login.
                if(data.equals("false")){
                    handler.sendEmptyMessage(0);
                }else{
                    handler.sendEmptyMessage(1);
                }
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
    public void showHalfFill(){
        view.showFillHalfDialog();
    }

}
