/*
 * Collects the invoice request fields from the form and submits them, with the stored phone
 * number, through the presenter. On creation the presenter also looks up the amount already
 * invoiced. It reports back through showMaxApplyMoney and, after a submission, through
 * intentToRecordHistory, which replaces this screen with the history list.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.presenter.InvoiceApplyPresenter;
import com.taltanix.daijia.consumer.nanhangyueche.viewInterface.InvoicApplyViewInterface;

/**
 * 发票申请
 */
public class InvoiceApplyActivity extends BaseActivity implements InvoicApplyViewInterface {
    TextView alreadyMoney;
    InvoiceApplyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_apply);
        alreadyMoney = (TextView) findViewById(R.id.already_money);
        presenter = new InvoiceApplyPresenter(this, this);
        // The phone is read once at creation, so every submit uses the value stored when the
        // screen opened, or an empty string if none was stored.
        final String phone = getMyPreferences().getString("phone", "");
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is read at click time and trimmed, so a blank or whitespace-only
                // input reaches the presenter as an empty string.
                presenter.createReceipt(phone, text(R.id.money), text(R.id.memo), text(R.id.title),
                        text(R.id.taxpayer_number), text(R.id.company_address), text(R.id.bank_name),
                        text(R.id.bank_account), text(R.id.email), text(R.id.contact_man),
                        text(R.id.contact_phone), text(R.id.post_address));
            }
        });
        presenter.queryMemberAlreadyMoney(phone);
    }

    /**
     * Every id passed here must name an EditText in the layout, because the view is cast before
     * its text is read.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    @Override
    public void intentToRecordHistory() {
        startActivity(new Intent(this, HistoryRecordActivity.class));
        // finish removes the form from the back stack, so pressing back on the history list does
        // not return to it.
        finish();
    }

    @Override
    public void showMaxApplyMoney(String money) {
        alreadyMoney.setText("已开票金额：" + money + "元");
    }
}
