/*
 * Drives the takeout order detail screen through an order's whole life. Each status change is made
 * through the api, not through the screen, and the screen is then opened afresh so it reads the
 * new state. Each pass checks the status labels, the action button, which contact rows are visible
 * and what number each row dials. Two more tests check that destroying the screen drops its
 * location updates and that a refused action shows the server's message. All tests share the rider
 * signed in by the @Before method.
 */
package com.qs.flyingmouse.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TakeoutDetailActivityTest extends AppTestCase {

    /**
     * Rider id from signedIn. It is passed as riderId whenever the test takes order 1 or 2 for
     * this rider.
     */
    private String uid;

    /** A rider, and a dialer to take ACTION_DIAL; the call permission is not granted. */
    @Before
    public void riderAndDialer() throws Exception {
        uid = signedIn("13800000001");
        allowCalls();
    }

    /** Opened as the takeout list opens it. */
    private static TakeoutDetailActivity open() {
        return launch(TakeoutDetailActivity.class, new Intent().putExtra("id", "1"));
    }

    private static boolean shown(Activity a, int id) {
        // isShown is true only when the view and all its ancestors are visible and attached, so a
        // row hidden through its parent counts as not shown.
        return a.findViewById(id).isShown();
    }

    private static String dialled(Activity a, int id) {
        // Clicks the row, then pops the next started intent from Robolectric's queue. That intent
        // must be an ACTION_DIAL, and the scheme-specific part of its tel: URI is returned, so
        // tel:123 gives 123.
        click(a, id);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        return intent.getData().getSchemeSpecificPart();
    }

    @Test
    public void eachStatusHasItsLabelsButtonAndContacts() throws Exception {
        // Fresh order at status 7. The bottom call row reaches the shop, and both separate contact
        // rows stay hidden.
        TakeoutDetailActivity a = open(); // 7: waiting
        assertEquals("等待接单", text(a, R.id.takeoutDetail_orderType_tv));
        assertEquals("预计10:40送达", text(a, R.id.takeoutDetail_time_tv));
        assertEquals("立即接单", text(a, R.id.takeoutDetail_btn_tv));
        assertEquals("#1", text(a, R.id.takeoutDetail_number_tv));
        assertEquals("未填写", text(a, R.id.takeoutDetail_remarks_info_tv));
        assertEquals("￥4.00", text(a, R.id.takeoutDetail_distribution_fee_tv));
        assertEquals("郑州市金水区农业路18号", text(a, R.id.takeoutOrderDetail_shopAddress_tv));
        View product = ((RecyclerView) a.findViewById(R.id.takeoutDetail_rv)).getChildAt(0);
        assertEquals("卤蛋", text(product, R.id.item_takeoutOrder_product_title_tv));
        assertEquals("x1", text(product, R.id.item_takeoutOrder_product_count_tv));
        // Before pickup neither the shop row nor the top call row is visible, so the bottom row
        // alone reaches the shop.
        assertFalse(shown(a, R.id.contact_the_merchant_ll) || shown(a, R.id.takeoutDetail_topCall_ll));
        assertEquals("联系商家", text(a, R.id.takeoutDetail_call_tv));
        assertEquals("0371-65550101", dialled(a, R.id.takeoutDetail_call_ll));
        // Copying the order number puts it on the system clipboard as the first item and toasts a
        // success message.
        click(a, R.id.takeoutDetail_order_number_copy_tv);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("WM202405010001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());

        // Taking order 1 for this rider moves it to status 3. The screen is opened again so the
        // new state is read.
        api("cartOrder/getOrder", "riderId", uid, "id", "1");
        a = open(); // 3: taken
        assertEquals("外卖订单进行中", text(a, R.id.takeoutDetail_orderType_tv));
        assertEquals("确认到店", text(a, R.id.takeoutDetail_btn_tv));

        api("cartOrder/updateRunOrderStatus4", "id", "1");
        a = open(); // 4: at the shop
        assertEquals("确认取货", text(a, R.id.takeoutDetail_btn_tv));
        assertFalse(shown(a, R.id.contact_the_merchant_ll));

        api("cartOrder/updateRunOrderStatus5", "id", "1");
        a = open(); // 5: picked up, the bottom row calls the customer, the shop has its own row
        assertEquals("确认送达", text(a, R.id.takeoutDetail_btn_tv));
        assertEquals("联系用户", text(a, R.id.takeoutDetail_call_tv));
        assertEquals("13910015838", dialled(a, R.id.takeoutDetail_call_ll));
        assertTrue(shown(a, R.id.contact_the_merchant_ll));
        assertFalse(shown(a, R.id.contact_user_ll));
        // Both dial paths are checked here: the bottom row now goes to the customer and the shop
        // row to the shop.
        assertEquals("0371-65550101", dialled(a, R.id.contact_the_merchant_ll));

        api("cartOrder/updateRunOrderStatus6", "id", "1");
        a = open(); // 6: delivered
        assertEquals("外卖订单已完成", text(a, R.id.takeoutDetail_orderType_tv));
        // After delivery the time line shows a yyyy-MM-dd HH:mm:ss timestamp followed by 送达 in
        // place of the estimated time.
        assertTrue(text(a, R.id.takeoutDetail_time_tv).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d送达"));
        // A finished order has no action button row, and the customer contact row appears instead.
        assertFalse(shown(a, R.id.takeoutDetail_btn_ll));
        assertTrue(shown(a, R.id.contact_user_ll));
        assertEquals("13910015838", dialled(a, R.id.contact_user_ll));
    }

    @Test
    public void leavingTheScreenStopsItsLocationUpdates() {
        // Built through a controller rather than launch, so the test can drive pause, stop and
        // destroy itself.
        ActivityController<TakeoutDetailActivity> screen = Robolectric.buildActivity(TakeoutDetailActivity.class,
                new Intent().putExtra("id", "1")).setup();
        // gpsUpdates is expected to be 1 while the screen is set up and 0 once it is destroyed.
        assertEquals(1, gpsUpdates());
        screen.pause().stop().destroy();
        assertEquals(0, gpsUpdates());
    }

    @Test
    public void refusedChangesShowTheServersMessage() throws Exception {
        TakeoutDetailActivity a = open();
        // Another rider takes order 1 after the screen loaded, so the screen still offers the take
        // button. The server refuses the tap, and its text appears in a dialog.
        api("cartOrder/getOrder", "riderId", newRider("13800000002"), "id", "1");
        click(a, R.id.takeoutDetail_btn_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("订单已被抢", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());

        // Order 2 is taken by this rider and opened at status 3, then moved to 4 behind the
        // screen. The arrival action is refused with a toast, and the button keeps its status-3
        // label.
        api("cartOrder/getOrder", "riderId", uid, "id", "2");
        a = launch(TakeoutDetailActivity.class, new Intent().putExtra("id", "2"));
        api("cartOrder/updateRunOrderStatus4", "id", "2"); // moved on behind the screen
        click(a, R.id.takeoutDetail_btn_tv);
        assertEquals("订单状态已变化，请刷新后重试", toast());
        assertEquals("确认到店", text(a, R.id.takeoutDetail_btn_tv));
    }

    /**
     * Reads any TextView under the given root, so it works for both the activity and a single
     * product row.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
