/*
 * Robolectric tests that drive MainActivity's 外卖 tab through its order lists and on into the order
 * detail screen, checking rows, button labels, toasts and server state. Each test signs a rider in
 * and then calls openTab, which fills the root and list fields that tap, row, button, press and
 * noData all read, so openTab must run first. Every action goes through a real view and is
 * followed by settle() before the test asserts. api() calls set up or check the server side
 * without the UI, for example another rider taking an order.
 */
package com.qs.flyingmouse.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.activity.MainActivity;
import com.qs.flyingmouse.activity.TakeoutDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TakeoutOrderFragmentTest extends AppTestCase {

    private MainActivity main;
    private View root;
    private RecyclerView list;

    /** MainActivity on its 外卖 tab. */
    private void openTab() {
        main = launch(MainActivity.class);
        click(main, R.id.main_tab_takeout);
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("takeout");
        root = fragment.getView();
        list = root.findViewById(R.id.takeoutOrder_xr);
    }

    private void tap(int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so asking
     * for an off-screen row throws a NullPointerException instead of failing an assertion.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The row's action button, whose label names the next step for that order: 立即接单, 确认到店, 确认取货,
     * 确认送达 or 查看订单, in the order the first test walks them.
     */
    private TextView button(int position) {
        return row(position).findViewById(R.id.item_takeoutOrder_btn_tv);
    }

    private void press(int position) {
        button(position).performClick();
        settle();
    }

    private boolean noData() {
        return root.findViewById(R.id.noData_ll).getVisibility() == View.VISIBLE;
    }

    @Test
    public void acceptArrivePickUpAndDeliverMoveTheOrderThroughTheTabsAndPayTheRider() throws Exception {
        String uid = signedIn("13800000001");
        openTab();
        // Row 1 is checked by shop name because row 0 is the order pressed below; the third test
        // relies on this name moving up to row 0 once that order leaves the list.
        assertEquals("老街烩面馆", ((TextView) row(1).findViewById(R.id.item_takeoutOrder_shopname_tv)).getText().toString());
        assertEquals("￥4.50", ((TextView) row(0).findViewById(R.id.item_takeoutOrder_price_tv)).getText().toString());
        assertEquals("立即接单", button(0).getText().toString());

        press(0); // newest waiting order (id 14) → in-hand tab
        assertEquals("抢单成功", toast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("确认到店", button(0).getText().toString());
        // Each press moves the same row on one step, so its label goes from 确认到店 to 确认取货 to 确认送达
        // while the row stays in the list.
        press(0);
        assertEquals("已确认到店", toast());
        assertEquals("确认取货", button(0).getText().toString());
        press(0);
        assertEquals("确认送达", button(0).getText().toString());

        // Tapping the row body rather than its button opens the detail screen, and the id extra
        // "14" shows it is the order taken above.
        row(0).findViewById(R.id.item_takeoutOrder_ll).performClick();
        TakeoutDetailActivity detail = (TakeoutDetailActivity) next(main);
        assertEquals("14", detail.getIntent().getStringExtra("id"));
        assertEquals("确认送达", ((TextView) detail.findViewById(R.id.takeoutDetail_btn_tv)).getText().toString());
        click(detail, R.id.takeoutDetail_btn_tv);
        assertEquals("订单已送达", toast());
        assertEquals("外卖订单已完成", ((TextView) detail.findViewById(R.id.takeoutDetail_orderType_tv)).getText().toString());
        // Worked number: the order showed ￥4.50 at the start, and after delivery riderBalance is
        // expected to read 4.5, compared as a double within 0.001.
        assertEquals(4.5, api("rider/getInfor", "id", uid).getJSONObject("obj").getDouble("riderBalance"), 0.001);
        assertEquals(0, list.getAdapter().getItemCount()); // the in-hand tab was told of the delivery
        assertTrue(noData());
        tap(R.id.completed_ll);
        assertFalse(noData());
        assertEquals("查看订单", button(0).getText().toString());
        press(0);
        assertEquals(TakeoutDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagesStopAtTheLastAndAFailedOrEmptyListShowsNoData() throws Exception {
        signedIn("13800000001");
        openTab();
        // The first load shows 10 orders. Scrolling far past the end loads the next page, which
        // adds 4 for a total of 14; a further scroll finds nothing more, toasts 暂无更多数据 and keeps
        // the count at 14.
        assertEquals(10, list.getAdapter().getItemCount());
        assertFalse(noData());
        list.scrollBy(0, 100000);
        settle();
        assertEquals(14, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        settle();
        assertEquals("暂无更多数据", toast());
        assertEquals(14, list.getAdapter().getItemCount());

        tap(R.id.have_in_hand_ll); // nothing taken yet
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(noData());

        // Back on the waiting tab, the list starts again from the first page: 10 rows, not the 14
        // loaded before.
        tap(R.id.order_to_be_received_ll);
        assertEquals(10, list.getAdapter().getItemCount());
        BaseApplication.BasePreferences.saveUID("999999"); // the server refuses an unknown rider
        tap(R.id.completed_ll);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(noData());
    }

    @Test
    public void anOrderTakenMeanwhileShowsTheServersMessageAndLeavesTheList() throws Exception {
        signedIn("13800000001");
        openTab();
        String other = newRider("13800000002");
        assertEquals(0, api("cartOrder/getOrder", "riderId", other, "id", "14").getInt("obj"));

        press(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("订单已被抢", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        // 老街烩面馆 was row 1 before (see the first test); finding it at row 0 shows the list reloaded
        // without order 14.
        assertEquals("老街烩面馆", ((TextView) row(0).findViewById(R.id.item_takeoutOrder_shopname_tv)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.tv_submit).performClick();
        assertFalse(dialog.isShowing());

        api("cartOrder/updateRunOrderStatus4", "id", "14"); // the other rider moved on
        // This rider takes order 13, which is moved on once before the in-hand tab loads and once
        // after, so the row's button still offers the earlier step when it is pressed.
        api("cartOrder/getOrder", "riderId", BaseApplication.BasePreferences.readUID(), "id", "13");
        api("cartOrder/updateRunOrderStatus4", "id", "13");
        tap(R.id.have_in_hand_ll);
        api("cartOrder/updateRunOrderStatus5", "id", "13"); // changed behind the list
        press(0);
        assertEquals("订单状态已变化，请刷新后重试", toast());
    }
}
