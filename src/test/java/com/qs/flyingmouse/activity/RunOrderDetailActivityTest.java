/*
 * Tests the run-order detail screen. The first test opens the detail from the first row on
 * MainActivity, builds it through an ActivityController so the test controls pause, resume and
 * destroy, and steps the order through its states by tapping the single action button. It checks
 * the label and button text at each state, copying the order number, the call intent, the voucher
 * image viewer, the pickup-code dialog and the location updates the screen holds. The second shows
 * that a refused grab puts the server's message both in a dialog and in a toast, with a dialog
 * button that depends on the reason.
 */
package com.qs.flyingmouse.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RunOrderDetailActivityTest extends AppTestCase {

    /**
     * Screen under test, read by text and assertShows; each test must set it before calling them.
     */
    private RunOrderDetailActivity detail;

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private void assertShows(String label, String button) {
        assertEquals(label, text(R.id.runOrderDetail_type_tv));
        assertEquals(button, text(R.id.runDetail_btn_tv));
    }

    @Test
    public void buttonAndLabelFollowTheStatus() throws Exception {
        signedIn("13800000001");
        MainActivity main = launch(MainActivity.class);
        RecyclerView rows = main.findViewById(R.id.runOrder_xr);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_runOrder_ll).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        String id = started.getStringExtra("id");
        JSONObject order = api("runOrder/selectById", "id", id).getJSONObject("obj");
        // Built from the captured intent with a controller rather than launched, so the same
        // instance can later be paused, resumed and destroyed.
        ActivityController<RunOrderDetailActivity> controller = Robolectric.buildActivity(RunOrderDetailActivity.class, started).setup();
        detail = controller.get();
        settle();
        assertShows("待接单", "立即抢单");
        assertEquals(order.getString("runOrderId"), text(R.id.runDetail_ordernum_tv));

        click(detail, R.id.runDetail_order_number_copy_tv);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(order.getString("runOrderId"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());

        // Each tap on the action button advances the order one state; the expected label and
        // button pairs show the order they come in.
        click(detail, R.id.runDetail_btn_tv);
        assertShows("取货中", "确认到达");
        click(detail, R.id.runDetail_btn_tv);
        assertShows("已取货", "拍照取货");
        assertEquals(View.GONE, detail.findViewById(R.id.pingzheng_ll).getVisibility());
        click(detail, R.id.runDetail_btn_tv);
        // The photo step leaves this screen, starting UploadVoucherActivity with the order id.
        Intent upload = shadowOf(detail).getNextStartedActivity();
        assertEquals(UploadVoucherActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(id, upload.getStringExtra("id"));

        // The photo taken there (see RunOrderFragmentTest); back here the detail reloads.
        String image = server.base() + "uploads/bank.png";
        api("runOrder/updateRunOrderStatus5", "id", id, "image", image);
        // Pausing and resuming makes the screen reload the order, now in the state set by the
        // status-5 call just above.
        controller.pause().resume();
        settle();
        assertShows("送货中", "确认完成");
        assertEquals("联系收货人", text(R.id.runDetail_bottom_call_tv));
        // Call intents must be permitted before the call row is tapped.
        allowCalls();
        click(detail, R.id.runDetail_bottom_call_ll);
        assertEquals("tel:" + order.getJSONObject("shouRunOrderAddress").getString("tel"),
                shadowOf(detail).getNextStartedActivity().getDataString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pingzheng_ll).getVisibility());

        click(detail, R.id.voucher_iv);
        BigIconActivity big = (BigIconActivity) next(detail);
        // The voucher viewer reads its images from BaseApplication.list, whose first entry must be
        // the uploaded image URL.
        assertEquals(image, BaseApplication.list.get(0).img);
        assertEquals(1, ((ViewPager) big.findViewById(R.id.viewpager)).getAdapter().getCount());

        click(detail, R.id.runDetail_btn_tv);
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        ViewGroup codeView = codeDialog.findViewById(R.id.codeView);
        // The code dialog holds several EditText children; each one receives the full code string
        // from the order.
        for (int i = 0; i < codeView.getChildCount(); i++) {
            if (codeView.getChildAt(i) instanceof EditText) ((EditText) codeView.getChildAt(i)).setText(order.getString("code"));
        }
        codeDialog.findViewById(R.id.tv_submit).performClick();
        settle();
        assertEquals("订单已完成", toast());
        assertEquals("已完成", text(R.id.runOrderDetail_type_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.runDetail_bottom).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.runDetail_pickup_code_ll).getVisibility());
        assertEquals(order.getString("code"), text(R.id.runDetail_pickup_code_tv));

        assertEquals(1, gpsUpdates()); // this screen's; MainActivity has no location permission
        controller.pause().stop().destroy();
        // Destroying the screen must remove its location listener, leaving zero GPS listeners.
        assertEquals(0, gpsUpdates());
    }

    /**
     * Taps the action button and expects a refusal: a showing dialog whose tv_name text equals the
     * latest toast.
     */
    private Dialog grabRefused() {
        click(detail, R.id.runDetail_btn_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(toast(), ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        return dialog;
    }

    @Test
    public void refusedGrabShowsTheServerMessage() throws Exception {
        signedIn("13800000001");
        detail = launch(RunOrderDetailActivity.class, new Intent().putExtra("id", "1"));
        // Another rider grabs order 1 through the API first, so this rider's tap is refused.
        api("runOrder/getOrder", "id", "1", "riderId", newRider("13800000002"));
        Dialog taken = grabRefused();
        assertEquals("订单已被抢", toast());
        assertEquals("确定", ((TextView) taken.findViewById(R.id.tv_submit)).getText().toString());

        // A rider who signed in but has not completed the profile.
        api("user/sms", "phoneNumbers", "13800000003", "state", "riderRegister");
        // Signs in by SMS a rider who has no profile and stores that id as the UID, without a
        // profile ever being completed.
        BaseApplication.BasePreferences.saveUID(api("rider/login", "tel", "13800000003", "code",
                server.smsCode("13800000003")).getJSONObject("obj").getString("id"));
        detail = launch(RunOrderDetailActivity.class, new Intent().putExtra("id", "2"));
        Dialog incomplete = grabRefused();
        assertEquals("请先完善个人信息", toast());
        assertEquals("去完成", ((TextView) incomplete.findViewById(R.id.tv_submit)).getText().toString());
        // A refused grab leaves the order's label at waiting for pickup.
        assertEquals("待接单", text(R.id.runOrderDetail_type_tv));
    }
}
