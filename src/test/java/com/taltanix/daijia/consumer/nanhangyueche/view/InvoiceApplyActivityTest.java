/*
 * Checks the invoice application form in InvoiceApplyActivity against the server. open stores the
 * phone, builds the screen and waits until the server has filled in the already-invoiced amount.
 * type writes text into one EditText by its id. A successful submit shows a success toast,
 * finishes the screen, opens the history screen and appends a row with the typed fields to the
 * server's invoices table. A failed submit keeps the screen open, starts nothing and leaves the
 * table at its six seeded rows.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubData;

public class InvoiceApplyActivityTest extends ServerTest {

    private InvoiceApplyActivity open(String phone) {
        prefs().edit().putString("phone", phone).apply();
        InvoiceApplyActivity activity = Robolectric.buildActivity(InvoiceApplyActivity.class).setup().get();
        // A non-empty amount means the first server reply has arrived, so each test starts from a
        // loaded form.
        waitFor(() -> activity.alreadyMoney.getText().length() > 0);
        return activity;
    }

    private void type(InvoiceApplyActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void applyingSendsTheFormAndOpensTheHistory() {
        InvoiceApplyActivity activity = open("13900000002");
        // This phone has no invoices, so the already-invoiced total is 0.
        assertEquals("已开票金额：0元", activity.alreadyMoney.getText().toString());
        type(activity, R.id.money, "150");
        type(activity, R.id.title, "赵磊");
        type(activity, R.id.email, "zhaolei@example.com");
        type(activity, R.id.post_address, "广州市白云区");
        activity.findViewById(R.id.submit).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HistoryRecordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A successful apply appends to the table, so the new invoice is read from its last row.
        JsonArray invoices = StubData.table(server, "invoices");
        JsonObject invoice = invoices.get(invoices.size() - 1).getAsJsonObject();
        assertEquals("13900000002", invoice.get("phone").getAsString());
        assertEquals("150", invoice.get("money").getAsString());
        assertEquals("赵磊", invoice.get("title").getAsString());
        assertEquals("zhaolei@example.com", invoice.get("email").getAsString());
        assertEquals("广州市白云区", invoice.get("postAddress").getAsString());
    }

    @Test
    public void refusedApplicationShowsFailure() {
        InvoiceApplyActivity activity = open("13900000001");
        // This phone's invoices already total 405.5; with only the amount typed, the submit ends
        // in the failure toast.
        assertEquals("已开票金额：405.5元", activity.alreadyMoney.getText().toString());
        type(activity, R.id.money, "100");
        activity.findViewById(R.id.submit).performClick();
        waitFor(() -> "申请失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Six is the seeded row count for this table, so the failed apply added nothing.
        assertEquals(6, StubData.table(server, "invoices").size());
    }
}
