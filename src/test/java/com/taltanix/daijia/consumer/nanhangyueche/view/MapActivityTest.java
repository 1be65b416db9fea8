/*
 * Exercises MapActivity, the home screen, in its service modes: private and official use, a booked
 * time, car rental and the near-driver pager. service taps the service tab whose label matches.
 * pick taps a place row and feeds a ManuallyLocateActivity result back as if a place had been
 * chosen. chooseTime drives the date picker and then the hour list. The tests read view state,
 * toasts, dialogs and the next started intent. Several steps depend on server replies, so the
 * tests wait for the view change that marks each reply.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.ServerTest;
import com.taltanix.daijia.consumer.nanhangyueche.data.Driver;
import com.taltanix.daijia.consumer.nanhangyueche.utils.SysUtil;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class MapActivityTest extends ServerTest {

    private static MapActivity home() {
        return Robolectric.buildActivity(MapActivity.class).setup().get();
    }

    private static void service(MapActivity activity, String label) {
        // Scans every child of the service strip. A label that matches no child taps nothing, so a
        // wrong label only shows up in later asserts.
        for (int i = 0; i < activity.noScrollContainer.getChildCount(); i++) {
            TextView item = (TextView) activity.noScrollContainer.getChildAt(i);
            if (label.equals(item.getText().toString())) {
                click(item);
            }
        }
    }

    /** Taps the row and answers for ManuallyLocateActivity with the place; returns its request. */
    private static Intent pick(MapActivity activity, View row, String place, double lat, double lng, String city) {
        // The row's click must start ManuallyLocateActivity; the assert fails right away if
        // another screen was started.
        click(row);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManuallyLocateActivity.class.getName(), request.getComponent().getClassName());
        // The result carries a business name, a detail text (the place name with a suffix),
        // latitude, longitude and city.
        Intent data = new Intent().putExtra("business", place).putExtra("detail", place + "详细地址")
                .putExtra("lat", lat).putExtra("lng", lng).putExtra("city", city);
        // Delivers the result to the activity as the answer to this request, with RESULT_OK.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        // The request is returned so callers can check the extras MapActivity put on it, such as
        // keywordStr.
        return request;
    }

    @Test
    public void privateCarFormReachesZhuanChe() {
        // With officialCar stored, the title starts as official use, and the use-type toggle
        // switches it to private use.
        prefs().edit().putBoolean("officialCar", true).apply();
        final MapActivity activity = home();
        assertEquals("公务用车", activity.appTitle.getText().toString());
        click(activity.changeUseType);
        assertEquals("个人用车", activity.appTitle.getText().toString());
        service(activity, "接机");
        // The airport pickup service shows the flight-number row.
        assertEquals(View.VISIBLE, activity.rl_ban_ci.getVisibility());
        activity.et_ban_ci.setText("CZ3101");
        Intent start = pick(activity, activity.rl_out_set_place, "白云机场", 23.392, 113.299, "广州");
        // For the start of an airport pickup, the place search is opened with the keyword for
        // airport.
        assertEquals("机场", start.getStringExtra("keywordStr"));
        assertEquals("白云机场", activity.tv_out_set_place.getText().toString());
        // The chosen start latitude is kept in prefs as a float, so the expected value is written
        // as a float.
        assertEquals(23.392f, prefs().getFloat("lat", 0), 0);
        // Choosing the start triggers a price load from the server; the form is used only after
        // the loading view has gone.
        waitFor(() -> activity.loading_cash_container.getVisibility() == View.GONE);
        activity.zxEdit.setText("广州塔");
        // The search icon sends the destination typed in zxEdit as the search keyword, as the
        // keywordStr assert shows.
        Intent search = pick(activity, activity.findViewById(R.id.imv_search), "广州塔", 23.106, 113.324, "广州");
        assertEquals("广州塔", search.getStringExtra("keywordStr"));
        assertEquals("广州塔", activity.tv_to_place.getText().toString());

        click(activity.ensure);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZhuanCheActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("接机", order.getStringExtra("serviceType"));
        // false means private use, matching the toggle above. The default is true, so a missing
        // extra fails the assert.
        assertFalse(order.getBooleanExtra("useType", true));
        assertEquals(23.392, order.getDoubleExtra("startLat", 0), 0);
        assertEquals(113.299, order.getDoubleExtra("startLng", 0), 0);
        assertEquals("白云机场", order.getStringExtra("startAddress"));
        assertEquals(23.106, order.getDoubleExtra("endLat", 0), 0);
        assertEquals(113.324, order.getDoubleExtra("endLng", 0), 0);
        assertEquals("广州塔", order.getStringExtra("endAddress"));
        assertEquals("CZ3101", order.getStringExtra("banci"));
        // This service sends no hourly duration.
        assertNull(order.getStringExtra("hourStr"));
    }

    @Test
    public void bookedTimeButNoStartIsRefused() {
        MapActivity activity = home();
        // Without officialCar stored, the use-type toggle is hidden.
        assertEquals(View.GONE, activity.changeUseType.getVisibility());
        service(activity, activity.getString(R.string.appointment_use_car));
        assertEquals(View.VISIBLE, activity.rl_time.getVisibility());
        click(activity.rl_time);
        // Confirming the time dialog without changing it leaves the time as now.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(activity.getString(R.string.now), activity.time_tv.getText().toString());
        // With no start place chosen, ensure only shows a toast and starts nothing.
        click(activity.ensure);
        assertEquals(activity.getString(R.string.start_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Picks the day so many days ahead and the given hour of the service hours. */
    private static long chooseTime(MapActivity activity, int viewId, int days, int hourItem) {
        // Taps the date row, sets the picker to today plus days and confirms, then taps item
        // hourItem in the hour list that follows. The returned millis are that day at the opening
        // hour plus hourItem, with minutes, seconds and millis at zero. For example, an opening
        // hour of 8 with hourItem 2 gives 10:00.
        click(activity.findViewById(viewId));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(hourItem);
        // The opening hour is the rental config's serviceStartTime formatted as an hour of day, so
        // the list's first item stands for that hour.
        int open = Integer.parseInt(SysUtil.dateFormat(RentData.getInstance().config.serviceStartTime, "H"));
        day.set(Calendar.HOUR_OF_DAY, open + hourItem);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    @Test
    public void rentalSitesAndTimesListTheShopsCars() {
        // Clears any book site that an earlier test left in the RentData singleton, since the
        // singleton outlives activities.
        RentData.getInstance().setBookSite(null);
        final MapActivity activity = home();
        // The business-hours text appears once the rental config has loaded, and chooseTime reads
        // that config.
        waitFor(() -> activity.tvPass.getText().toString().startsWith("营业时间"));
        service(activity, "租车");
        assertEquals(View.VISIBLE, activity.ll_zuche.getVisibility());
        assertEquals(View.GONE, activity.bottom_layout.getVisibility());
        click(activity.findViewById(R.id.zu_ensure));
        // Ensure with no pickup site is refused first.
        assertEquals("请选择取车地点", ShadowToast.getTextOfLatestToast());

        // A return place in the north has no rental site nearby: the city is still taken, but a
        // toast reports that no site is near the return place.
        pick(activity, activity.zuTvEndAddress, "首都机场", 40.080, 116.584, "北京");
        waitFor(() -> "还车地点附近没有租车网点".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("北京", activity.zuTvEndCity.getText().toString());
        pick(activity, activity.zuStartAddress, "白云机场", 23.392, 113.299, "广州");
        // A pickup in Guangzhou finds a site, which is stored as the RentData book site.
        waitFor(() -> RentData.getInstance().getBookSite() != null);
        assertEquals("广州", activity.zuTvCity.getText().toString());
        assertEquals("白云机场", activity.zuStartAddress.getText().toString());

        // Pickup is set for tomorrow at the opening hour plus two.
        long start = chooseTime(activity, R.id.zu_start_ll, 1, 2);
        assertEquals(SysUtil.dateFormat(start, "MM月dd日"), activity.zuStartTime1.getText().toString());
        assertEquals(SysUtil.dateFormat(start, "EEEE HH:mm"), activity.zuStartTime2.getText().toString());
        click(activity.findViewById(R.id.zu_ensure));
        assertEquals("请选择还车时间", ShadowToast.getTextOfLatestToast());
        // A return tomorrow at the opening hour plus one is earlier than the pickup, so it is
        // refused.
        chooseTime(activity, R.id.zu_end_ll, 1, 1);
        assertEquals("还车时间须晚于取车时间", ShadowToast.getTextOfLatestToast());
        // A return in three days at the opening hour plus three: from day 1 at opening+2 to day 3
        // at opening+3 is 2 days and 1 hour.
        chooseTime(activity, R.id.zu_end_ll, 3, 3);
        assertEquals("2天1小时", activity.tvPass.getText().toString());

        // Keeps the latest dialog so the wait below can tell when the car list dialog replaces it.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(activity.findViewById(R.id.zu_ensure));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        // Each car is listed as model, gearbox and price per day.
        assertArrayEquals(new CharSequence[]{"大众朗逸 自动挡  158元/天", "别克GL8 自动挡  398元/天"},
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());

        // Moving the pickup to a place with no nearby site leaves no pickup site, so ensure asks
        // for a pickup place again.
        pick(activity, activity.zuStartAddress, "首都机场", 40.080, 116.584, "北京");
        waitFor(() -> "取车地点附近没有租车网点".equals(ShadowToast.getTextOfLatestToast()));
        click(activity.findViewById(R.id.zu_ensure));
        assertEquals("请选择取车地点", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nearDriversOrderNowAndCardTap() {
        final MapActivity activity = home();
        // Points the client at an address where the first price request is expected to fail, so it
        // ends in the connection-error toast and the retry view.
        System.setProperty("nanhang.server", "http://127.0.0.1:9");
        pick(activity, activity.rl_out_set_place, "白云机场", 23.392, 113.299, "广州");
        waitFor(() -> activity.get_price_again.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.conn_error), ShadowToast.getTextOfLatestToast());
        // Restores the test server's URL before retrying, so the retry returns the near drivers.
        System.setProperty("nanhang.server", server.url());
        click(activity.get_price_again);
        waitFor(() -> activity.driverPager.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.loading_cash_container.getVisibility());
        assertEquals(View.GONE, activity.bottom_layout.getVisibility());
        // The server returns two near drivers, one pager page each.
        assertEquals(2, activity.driverPager.getAdapter().getCount());
        View card = activity.driverPager.getChildAt(0);
        assertEquals("陈师傅", ((TextView) card.findViewById(R.id.driver_select_name)).getText().toString());
        assertEquals("距离0.4公里", ((TextView) card.findViewById(R.id.driver_selected_distance)).getText().toString());
        // a page swiped away and back is built anew
        PagerAdapter pages = activity.driverPager.getAdapter();
        // The child count staying at two after the rebuild shows that the destroyed card was
        // removed before the new one was added.
        pages.destroyItem(activity.driverPager, 0, card);
        Object again = pages.instantiateItem(activity.driverPager, 0);
        assertNotSame(card, again);
        assertEquals(2, activity.driverPager.getChildCount());
        card = (View) again;

        // While logged out, tapping a card opens login; once login is stored, the same tap opens
        // the driver detail with that driver as a parcelable.
        click(card);
        assertEquals(SouthAirLogin2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        prefs().edit().putBoolean("login", true).apply();
        click(card);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(201, ((Driver) detail.getParcelableExtra("driver")).driverId);
        // The detail intent is fed to DriverDetailActivity to check that it shows this driver's
        // car number.
        DriverDetailActivity shown = Robolectric.buildActivity(DriverDetailActivity.class, detail).setup().get();
        assertEquals("粤A12345", ((TextView) shown.findViewById(R.id.car_number)).getText().toString());

        // Ordering now hides the pager and brings the bottom form back.
        click(card.findViewById(R.id.driver_select_order_now));
        assertEquals(View.GONE, activity.driverPager.getVisibility());
        assertEquals(View.VISIBLE, activity.bottom_layout.getVisibility());
    }
}
