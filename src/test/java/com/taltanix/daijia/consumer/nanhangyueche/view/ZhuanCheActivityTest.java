/*
 * Tests the car-hire order form: pricing per car type, coupons, place, car, driver, time, remark
 * and contact pickers, and retry after a failed load. Each picker round trip works the same way.
 * `next` starts the screen that the form asked for, the test drives it, and `returnResult` hands
 * the picker's result back through a parcel. Both ends therefore see copies of the extras, as they
 * would on a device. `priced` is the usual starting point (login, open now-service, wait for the
 * price), and ZhuanCheOrderTest also uses `open`, `next`, `returnResult` and `pickTime`.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.ServerTest;
import com.taltanix.daijia.consumer.nanhangyueche.adapter.CouponSelectAdapter;
import com.taltanix.daijia.consumer.nanhangyueche.zcupbean.CarTypeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ZhuanCheActivityTest extends ServerTest {

    /** The form as the home screen opens it, from 广州南站 to 广州塔 unless noStart. */
    static ZhuanCheActivity open(int serviceType, boolean noStart) {
        // serviceType is sent as the resolved string rather than the resource id, and the end
        // place is always the same.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuanCheActivity.class)
                .putExtra("serviceType", RuntimeEnvironment.getApplication().getString(serviceType))
                .putExtra("useType", false)
                .putExtra("endLat", 23.1065).putExtra("endLng", 113.3245).putExtra("endAddress", "广州塔");
        if (!noStart) {
            intent.putExtra("startLat", 22.9886).putExtra("startLng", 113.2693).putExtra("startAddress", "广州南站");
        }
        // setup() takes the activity through create, start and resume, so it has started loading
        // its prices when returned.
        return Robolectric.buildActivity(ZhuanCheActivity.class, intent).setup().get();
    }

    static ZhuanCheActivity priced() {
        login();
        ZhuanCheActivity activity = open(R.string.use_car_now, false);
        // Every test that begins from here sees the 62.9 total that
        // loadChainPricesEachCarTypeAndAppliesFirstCoupon checks.
        waitPriced(activity);
        return activity;
    }

    static void waitPriced(final ZhuanCheActivity activity) {
        // The form counts as priced only when ordering is enabled and the money row is shown;
        // withoutStartNothingIsPriced relies on the second half staying false.
        waitFor(() -> activity.create_car.isEnabled() && activity.lMoney.getVisibility() == View.VISIBLE);
    }

    /** Starts the screen that the activity asked for, as Android would (with copies of the extras). */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails here if the form started a different screen, or throws NullPointerException if it
        // started none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, parcelled(intent)).setup().get();
    }

    static void returnResult(Activity from, Activity picker) {
        // The picker must already have finished itself, or it has not produced its result yet.
        assertTrue(picker.isFinishing());
        // The result is delivered as if it came from an intent aimed at the picker's class,
        // carrying the picker's own result code and a parcelled copy of its data.
        shadowOf(from).receiveResult(new Intent(from, picker.getClass()), shadowOf(picker).getResultCode(),
                parcelled(shadowOf(picker).getResultIntent()));
        // Lets the form's result handling and anything it posts run before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Day, hour and minute as indexes of the time picker's wheels. */
    static void pickTime(ZhuanCheActivity activity, int... values) {
        click(activity.findViewById(R.id.time));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom area holds one layout whose first three children are the day, hour
        // and minute wheels, in that order.
        ViewGroup pickers = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        for (int i = 0; i < 3; i++) {
            ((NumberPicker) pickers.getChildAt(i)).setValue(values[i]);
        }
        // Only OK applies the wheel values to the form.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Round-trips the intent through a Parcel so that the receiver gets new objects, not the
     * sender's, and any object the sender changes later no longer affects it.
     */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel to the start so that the intent can be read back from what was just
        // written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Parcelable extras such as CarTypeBean are unpacked with this class loader, which lets
        // getParcelableArrayListExtra rebuild them.
        copy.setExtrasClassLoader(CarTypeBean.class.getClassLoader());
        // The copy holds its own data after createFromParcel, so the parcel can be returned to the
        // pool.
        parcel.recycle();
        return copy;
    }

    @Test
    public void loadChainPricesEachCarTypeAndAppliesFirstCoupon() {
        ZhuanCheActivity activity = priced();
        // 18.6 公里、37 分钟：舒适型 12 + 2.6 × 18.6 + 0.5 × 37 = 78.9，八折减 16 元
        assertEquals("62.9", activity.tv_total_money.getText().toString());
        assertTrue(activity.coupon_money.getText().toString().contains("16"));
        // Two car types are offered, and each row's text is the name, then the price, then the
        // count, one per line.
        assertEquals(2, activity.car_recyclerView.getChildCount());
        // 商务型 shows 120.3 with no coupon, because only the first car type gets the coupon.
        assertTrue(((TextView) activity.car_recyclerView.getChildAt(1)).getText().toString().contains("商务型\n120.3元"));
    }

    @Test
    public void pickedStartPlaceIsPricedAgain() {
        login();
        // Booked as jiezhan, the location picker opens with the keyword 火车站 already filled in.
        ZhuanCheActivity activity = open(R.string.jiezhan, false);
        waitPriced(activity);
        click(activity.findViewById(R.id.ll_start));
        ManuallyLocateActivity locate = next(activity, ManuallyLocateActivity.class);
        assertEquals("火车站", ((EditText) locate.findViewById(R.id.keyword)).getText().toString());
        // Lets the place search for the prefilled keyword fill the list.
        ShadowLooper.idleMainLooper();
        ListView places = (ListView) locate.findViewById(R.id.place_list);
        assertEquals(1, places.getCount());
        shadowOf(places).performItemClick(0);
        assertEquals("广州市越秀区环市西路159号", shadowOf(locate).getResultIntent().getStringExtra("detail"));
        // Once the picked place comes back, the form prices the new start point again, giving
        // 40.6.
        returnResult(activity, locate);
        waitPriced(activity);
        assertEquals("广州火车站", activity.start_place.getText().toString());
        assertEquals("40.6", activity.tv_total_money.getText().toString());
    }

    @Test
    public void pickedCouponChangesTotal() {
        ZhuanCheActivity activity = priced();
        click(activity.lCoupon);
        CouponSelectActivity select = next(activity, CouponSelectActivity.class);
        final ListView coupons = (ListView) select.findViewById(R.id.coupon_list);
        // Two coupons are listed. The first row carries the not-use flag, and couponDiscount reads
        // 8 after the list loads.
        waitFor(() -> coupons.getCount() == 2);
        View first = coupons.getAdapter().getView(0, null, coupons);
        assertEquals(View.VISIBLE, first.findViewById(R.id.not_use_coupon_flag).getVisibility());
        assertEquals(8, CouponSelectAdapter.couponDiscount);
        // Choosing the second coupon, in place of the first one applied automatically, makes the
        // total 68.9.
        shadowOf(coupons).performItemClick(1);
        returnResult(activity, select);
        assertEquals("68.9", activity.tv_total_money.getText().toString());
    }

    @Test
    public void chosenCarsAndDriverComeBack() {
        ZhuanCheActivity activity = priced();
        click(activity.findViewById(R.id.choose_car_number));
        ChooseCarActivity choose = next(activity, ChooseCarActivity.class);
        final ViewGroup drivers = (ViewGroup) choose.findViewById(R.id.driver_list);
        waitFor(() -> drivers.getChildCount() == 2);
        // Child 1 of the car list is the 商务型 row, and its child 2 adds a car. Child 1 of the
        // driver list picks the second driver, whose id 202 lands in employIds.
        ViewGroup business = (ViewGroup) ((ViewGroup) choose.findViewById(R.id.car_list)).getChildAt(1);
        click(business.getChildAt(2));
        click(drivers.getChildAt(1));
        click(choose.findViewById(R.id.ensure));
        assertEquals("202", shadowOf(choose).getResultIntent().<CarTypeBean>getParcelableArrayListExtra("carData")
                .get(1).employIds);
        returnResult(activity, choose);
        assertEquals("2辆", activity.tv_car_number.getText().toString());
        // Two cars are now priced together: 62.9 for the discounted 舒适型 plus 120.3 for the 商务型
        // gives 183.2.
        assertEquals("183.2", activity.tv_total_money.getText().toString());
        // The third line of the 商务型 row is its chosen count.
        assertEquals("1辆", ((TextView) activity.car_recyclerView.getChildAt(1)).getText().toString().split("\n")[2]);
    }

    @Test
    public void timeAndRemarkAreShown() {
        ZhuanCheActivity activity = priced();
        // Wheel indexes 1, 11 and 3 show as 明天, 10点 and 30分.
        pickTime(activity, 1, 11, 3);
        assertEquals("明天10点30分", activity.timeTv.getText().toString());

        click(activity.findViewById(R.id.remark_rl));
        ZcRemarkActivity remark = next(activity, ZcRemarkActivity.class);
        ((EditText) remark.findViewById(R.id.remark)).setText("两件行李");
        click(remark.findViewById(R.id.ensure));
        returnResult(activity, remark);
        assertEquals("两件行李", activity.tvRemark.getText().toString());
    }

    @Test
    public void contactNumberFillsPassengerPhone() {
        // The form reads contacts only when it has the READ_CONTACTS permission and a provider is
        // registered under the contacts authority.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ZhuanCheActivity activity = priced();
        click(activity.findViewById(R.id.phone));
        // The phone button starts a pick-for-result. The reply carries the URI of contact 7, which
        // the form turns into its phone number.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("13912345678", activity.etUserPhone.getText().toString());
    }

    /** The phone's contacts: 李四, 13912345678 (one row serves the contact and its phones). */
    public static class Contacts extends ContentProvider {
        /**
         * Ignores the uri, projection, selection and args, so the contact query and the phone
         * query both get the same single row.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts._ID, ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"李四", 7, "13912345678"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded and ready to answer queries.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The form only reads contacts, so insert, delete and update change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void failedStepIsRetried() {
        login();
        // Company 99 has no cars, so the load stops with the no_car toast and shows the retry
        // control.
        prefs().edit().putLong("companyID", 99).apply();
        final ZhuanCheActivity activity = open(R.string.use_car_now, false);
        waitFor(() -> activity.getString(R.string.no_car).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.loadingAgain.getVisibility());
        // Restores company 1 before the retry, so the reload succeeds and the usual 62.9 price
        // comes back.
        prefs().edit().putLong("companyID", 1).apply();
        click(activity.loadingAgain);
        waitPriced(activity);
        assertEquals("62.9", activity.tv_total_money.getText().toString());
    }

    @Test
    public void withoutStartNothingIsPriced() {
        login();
        final ZhuanCheActivity activity = open(R.string.use_car_now, true);
        // Car types still load without a start point, but pricing needs one.
        waitFor(() -> activity.car_recyclerView.getChildCount() == 2);
        // Runs anything still posted, so a late pricing step would have shown the money row by
        // now.
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, activity.lMoney.getVisibility());
        click(activity.findViewById(R.id.choose_car_number));
        // Choosing cars is refused until a start point is known.
        assertEquals(activity.getString(R.string.start_empty), ShadowToast.getTextOfLatestToast());
    }
}
