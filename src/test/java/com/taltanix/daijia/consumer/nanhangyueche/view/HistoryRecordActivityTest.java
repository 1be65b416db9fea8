/*
 * Opens HistoryRecordActivity for a stored phone and checks its invoice list against the seeded
 * server data. The first phone has six invoices: a first page of five, then one more after load
 * more, after which the load-more view hides. Refresh goes back to the first page of five. The
 * second phone has no invoices, so the no-record view shows, load more stays hidden and the
 * presenter's adapter is empty.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.ServerTest;
import com.taltanix.daijia.consumer.nanhangyueche.data.Invoice;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HistoryRecordActivityTest extends ServerTest {

    private HistoryRecordActivity open(String phone) {
        // The phone is stored before the activity is built, so it is already in prefs when the
        // screen starts loading.
        prefs().edit().putString("phone", phone).apply();
        return Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
    }

    @Test
    public void pagesLoadMoreAndRefresh() {
        HistoryRecordActivity activity = open("13900000001");
        ListView list = activity.findViewById(R.id.record_list);
        // Five rows with the load-more view visible shows that the sixth invoice is still on a
        // later page.
        waitFor(() -> list.getCount() == 5);
        assertEquals("42", ((Invoice) list.getItemAtPosition(0)).money);
        assertEquals(View.VISIBLE, activity.loadMore.getVisibility());

        activity.loadMore.performClick();
        waitFor(() -> list.getCount() == 6);
        assertEquals("56.5", ((Invoice) list.getItemAtPosition(5)).money);
        assertEquals(View.GONE, activity.loadMore.getVisibility());

        // Refresh drops the extra row and reloads only the first page of five, which makes load
        // more visible again.
        activity.findViewById(R.id.refresh).performClick();
        waitFor(() -> list.getCount() == 5);
        assertEquals(View.VISIBLE, activity.loadMore.getVisibility());
    }

    @Test
    public void noInvoicesShowNoRecord() {
        HistoryRecordActivity activity = open("13900000002");
        waitFor(() -> activity.noRecord.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.loadMore.getVisibility());
        assertEquals(0, activity.presenter.adapter.getCount());
    }
}
