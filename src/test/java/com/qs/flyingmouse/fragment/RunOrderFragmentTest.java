/*
 * Drives the run-order tab of MainActivity against the test server. It covers grabbing an order,
 * confirming arrival, uploading a pickup photo and finishing with the receipt code. It also covers
 * paging, pull-to-refresh, a failed load, and refusals from both the server and the client. open
 * signs in, saves a location and starts MainActivity, and the helpers read rows by adapter
 * position. After each action the tab switches its filter, so a grabbed order is the one row under
 * the in-progress line and a finished one the one row under the completed line. Order state is
 * read back through the api to check what the screen sent.
 */
package com.qs.flyingmouse.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.activity.MainActivity;
import com.qs.flyingmouse.activity.UploadVoucherActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RunOrderFragmentTest extends AppTestCase {

    private MainActivity main;
    /**
     * Rider id from open. It is used to assign orders to this rider directly through the api.
     */
    private String riderId;

    /** A signed-in rider with a saved location, on MainActivity's 跑腿 tab. */
    private ActivityController<MainActivity> open() throws Exception {
        riderId = signedIn("13800000001");
        // Latitude and longitude are saved before launch, so the tab starts with a location on
        // record.
        BaseApplication.BasePreferences.saveLat("34.74");
        BaseApplication.BasePreferences.saveLng("113.60");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        settle();
        // The run tab is the one shown at start, and it is found by its tag.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("run") instanceof RunOrderFragment);
        return controller;
    }

    private XRecyclerView list() {
        return main.findViewById(R.id.runOrder_xr);
    }

    private View row(int i) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so only laid-out
        // positions can be read.
        return list().findViewHolderForAdapterPosition(i).itemView;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void tapButton(int i) {
        row(i).findViewById(R.id.item_runOrder_btn_tv).performClick();
        settle();
    }

    private String status(String id) throws Exception {
        return api("runOrder/selectById", "id", id).getJSONObject("obj").getString("runOrderStatus");
    }

    /** Types code into the shown CodeDialog and submits it. */
    private static void enterCode(String code) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Every EditText child of the code view gets the whole code string before submit is
        // pressed.
        ViewGroup codeView = dialog.findViewById(R.id.codeView);
        for (int i = 0; i < codeView.getChildCount(); i++) {
            if (codeView.getChildAt(i) instanceof EditText) ((EditText) codeView.getChildAt(i)).setText(code);
        }
        dialog.findViewById(R.id.tv_submit).performClick();
        settle();
    }

    private void pullToRefresh() {
        XRecyclerView xr = list();
        // The list goes back to the top first, since pull-to-refresh works from the top of the
        // list.
        xr.scrollToPosition(0);
        settle();
        drag(xr, 10, 400);
    }

    private void scrollToEnd() {
        // A scroll far longer than any list reaches the end, which asks for the next page.
        list().scrollBy(0, 100000);
        settle();
    }

    @Test
    public void grabArriveUploadPhotoAndFinishWithCode() throws Exception {
        ActivityController<MainActivity> controller = open();
        // The first page holds 10 orders.
        assertEquals(10, list().getAdapter().getItemCount());
        assertEquals("抢单", text(row(0), R.id.item_runOrder_btn_tv));
        String number = text(row(0), R.id.item_runOrder_num_tv);
        // The server's first open order on page 1 is the one shown in row 0, so its id belongs to
        // that row.
        String id = api("runOrder/selectAllOrder", "pageNo", "1").getJSONArray("data").getJSONObject(0).getString("id");

        tapButton(0);
        assertEquals("抢单成功", toast());
        // After a grab, the list switches to the in-progress filter and holds just that order.
        assertEquals(View.VISIBLE, main.findViewById(R.id.have_in_hand_line).getVisibility());
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals(number, text(row(0), R.id.item_runOrder_num_tv));
        assertEquals("我已到达", text(row(0), R.id.item_runOrder_btn_tv));

        tapButton(0);
        assertEquals("已确认到达", toast());
        assertEquals("上传凭证", text(row(0), R.id.item_runOrder_btn_tv));

        tapButton(0);
        UploadVoucherActivity voucher = (UploadVoucherActivity) next(main);
        assertEquals(id, voucher.getIntent().getStringExtra("id"));
        click(voucher, R.id.photograph_ll);
        // The test writes a 64x48 PNG to the EXTRA_OUTPUT file the camera would fill. It then
        // returns RESULT_OK, so the screen shows and uploads that file.
        ShadowActivity.IntentForResult camera = shadowOf(voucher).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
        ImageView pic = voucher.findViewById(R.id.pic_iv);
        Drawable placeholder = pic.getDrawable();
        shadowOf(voucher).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitUntil(() -> pic.getDrawable() != null && pic.getDrawable() != placeholder); // Glide drew the upload
        click(voucher, R.id.submit_tv);
        assertEquals("取货成功", toast());
        assertTrue(voucher.isFinishing());
        JSONObject order = api("runOrder/selectById", "id", id).getJSONObject("obj");
        assertEquals("5", order.getString("runOrderStatus"));
        // Status 5 means picked up, and the image URL points under the test server's uploads path.
        assertTrue(order.getString("image").startsWith(server.base() + "uploads/"));

        // Pausing and then resuming makes the in-progress list show the order's new status.
        controller.pause().resume();
        settle();
        assertEquals("确认送达", text(row(0), R.id.item_runOrder_btn_tv));
        String code = order.getString("code");
        tapButton(0);
        // A code sure to be wrong: 111111 if the real one is 000000, otherwise 000000. It is
        // refused, and the status stays 5.
        enterCode(code.equals("000000") ? "111111" : "000000");
        assertEquals("收货码错误", toast());
        assertEquals("5", status(id));

        tapButton(0);
        enterCode(code);
        assertEquals("订单已完成", toast());
        // Finishing moves the list to the completed filter, where the order's button reads 查看订单.
        assertEquals(View.VISIBLE, main.findViewById(R.id.completed_line).getVisibility());
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals(number, text(row(0), R.id.item_runOrder_num_tv));
        assertEquals("查看订单", text(row(0), R.id.item_runOrder_btn_tv));
    }

    @Test
    public void failedListEmptiesAndShowsNoData() throws Exception {
        open();
        assertEquals(10, list().getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.noData_ll).getVisibility());

        // With the server down the refresh fails. The list is emptied and the no-data view shown,
        // rather than keeping the old rows.
        server.stop();
        pullToRefresh();
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.noData_ll).getVisibility());
    }

    @Test
    public void loadMoreStopsAtLastPageAndRefreshStartsOver() throws Exception {
        open();
        String first = text(row(0), R.id.item_runOrder_num_tv);
        scrollToEnd();
        // Page 2 adds 4 orders for 14 in all. A further load brings nothing, toasts that there is
        // no more data and leaves the count at 14.
        assertEquals(14, list().getAdapter().getItemCount());
        scrollToEnd();
        assertEquals("暂无更多数据", toast());
        assertEquals(14, list().getAdapter().getItemCount());

        // Another rider takes the newest order; a pull reloads page 1 without it.
        String id = api("runOrder/selectAllOrder", "pageNo", "1").getJSONArray("data").getJSONObject(0).getString("id");
        // With one order taken elsewhere, page 1 still has 10 and the next page now has 3, 13 in
        // all. The refresh replaced the list rather than appending to it.
        api("runOrder/getOrder", "id", id, "riderId", newRider("13800000002"));
        pullToRefresh();
        assertEquals(10, list().getAdapter().getItemCount());
        assertNotEquals(first, text(row(0), R.id.item_runOrder_num_tv));
        scrollToEnd();
        assertEquals(13, list().getAdapter().getItemCount());
    }

    @Test
    public void grabRefusedByServerShowsItsMessage() throws Exception {
        open();
        String first = text(row(0), R.id.item_runOrder_num_tv);
        String id = api("runOrder/selectAllOrder", "pageNo", "1").getJSONArray("data").getJSONObject(0).getString("id");
        // Taken by another rider behind the screen, so the grab is refused.
        api("runOrder/getOrder", "id", id, "riderId", newRider("13800000002"));

        tapButton(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("订单已被抢", text(dialog.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("订单已被抢", toast());
        // After the refusal the tab stays on the to-be-received filter and lists the orders
        // without the one that was lost.
        assertEquals(View.VISIBLE, main.findViewById(R.id.order_to_be_received_line).getVisibility());
        assertNotEquals(first, text(row(0), R.id.item_runOrder_num_tv));
        dialog.findViewById(R.id.tv_submit).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void photoAndCodeAreCheckedBeforeSending() throws Exception {
        ActivityController<MainActivity> controller = open();
        String id = api("runOrder/selectAllOrder", "pageNo", "1").getJSONArray("data").getJSONObject(0).getString("id");
        // Moved to status 4 through the api, then the in-progress filter is opened by tapping its
        // header.
        api("runOrder/getOrder", "id", id, "riderId", riderId);
        api("runOrder/updateRunOrderStatus4", "id", id);
        click(main, R.id.have_in_hand_ll);

        tapButton(0);
        UploadVoucherActivity voucher = (UploadVoucherActivity) next(main);
        // Submitting with no photo is refused in the screen, and the status stays 4.
        click(voucher, R.id.submit_tv);
        assertEquals("为了避免货物纠纷，请在取货时进行检查并拍照存证", toast());
        assertFalse(voucher.isFinishing());
        assertEquals("4", status(id));

        // Moved to 5 with an image through the api, which reaches the code step without the
        // camera.
        api("runOrder/updateRunOrderStatus5", "id", id, "image", server.base() + "uploads/bank.png");
        controller.pause().resume();
        settle();
        tapButton(0);
        // Empty and 5-digit codes are refused before sending, so the status is still 5 afterwards.
        enterCode("");
        assertEquals("请输入收货码", toast());
        tapButton(0);
        enterCode("12345");
        assertEquals("收货码必须为6位数字", toast());
        assertEquals("5", status(id));
    }
}
