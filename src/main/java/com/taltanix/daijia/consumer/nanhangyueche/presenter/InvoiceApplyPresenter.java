/*
 * Submits an invoice application and looks up the amount a member may apply for. Both public
 * methods show loading through viewInterface, call the shared Api instance and let their callbacks
 * post numbered messages. The Handler built in the constructor hides loading and chooses the view
 * action on the Looper of the constructing thread. The Handler calls the constructor's view
 * argument while the methods use the viewInterface field; both hold the same object.
 */
package com.taltanix.daijia.consumer.nanhangyueche.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.app.Api;
import com.taltanix.daijia.consumer.nanhangyueche.viewInterface.InvoicApplyViewInterface;
import com.orhanobut.logger.Logger;

public class InvoiceApplyPresenter extends BasePresenter {
    Context context;
    InvoicApplyViewInterface viewInterface;
    Handler handler;
    public InvoiceApplyPresenter(InvoicApplyViewInterface view,Context context){
        this.viewInterface=view;
        this.context=context;
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // what 0 means the receipt was created, 1 carries the amount text in obj and 5
                // carries an error text in obj.
                switch (message.what){
                    case 0:
                        view.hideLoading(context);
                        view.showMessage(context,context.getResources().getString(R.string.apply_succeed));
                        // Navigation to the record history comes only after the success text is
                        // shown, so a failed request leaves the user on this screen.
                        view.intentToRecordHistory();
                        break;
                    case 1:
                        view.hideLoading(context);
                        view.showMaxApplyMoney(String.valueOf(message.obj));
                        break;
                    case 5:
                        view.hideLoading(context);
                        view.showMessage(context, String.valueOf(message.obj));
                        break;
                }
                return false;
            }
        });
    }
    /**
     * The twelve fields are handed to the Api in this order as plain strings; nothing is checked
     * here before the request is sent.
     */
    public void createReceipt(String phone,String money,String memo,
                              String title,String taxpayerNumber,String companyAddress,String bankName,String bankAccount,
                              String email,String contactMan,String contactPhone,String postAddress){
        viewInterface.showLoading(context);
        Api.getInstance().createReceipt(phone,money,memo,title,taxpayerNumber,
                companyAddress,bankName,bankAccount,email,contactMan,contactPhone,postAddress,
                new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        Logger.d(data);
                        handler.sendEmptyMessage(0);
                    }
                    @Override
                    public void doError(String message) {
                        Logger.d(message);
                        Message msg=new Message();
                        msg.what=5;
                        msg.obj=context.getResources().getString(R.string.apply_fail);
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
    public void queryMemberAlreadyMoney(String phone){
        viewInterface.showLoading(context);
        Api.getInstance().queryMemberAlreadyMoney(phone, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Message msg=new Message();
                msg.what=1;
                // The server can answer with the text "null", which is shown as "0"; any other
                // answer, for example "350.5", is passed to the view unchanged.
                if(data.equals("null")){
                    msg.obj="0";
                }else{
                    msg.obj=data;
                }
                handler.sendMessage(msg);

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
