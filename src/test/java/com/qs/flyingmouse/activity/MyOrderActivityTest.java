/*
 * Tests MyOrderActivity's list of finished run orders for the signed-in rider. finished pushes
 * seed orders through the API status steps. Pull-to-refresh, load-more by scrolling and refusals
 * are driven by changing the saved UID: an unknown id makes the server refuse page requests.
 */
package com.qs.flyingmouse.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyOrderActivityTest extends AppTestCase {

    /** Takes a seed run order through to finished (6) for the rider. */
    private void finished(String riderId, int order) throws Exception {
        // The calls must run in this order: claim for the rider, statuses 4 and 5 (with an image),
        // then 6. Status 6 needs the order's code, read back from selectById.
        String id = String.valueOf(order);
        api("runOrder/getOrder", "id", id, "riderId", riderId);
        api("runOrder/updateRunOrderStatus4", "id", id);
        api("runOrder/updateRunOrderStatus5", "id", id, "image", "a.png");
        String code = api("runOrder/selectById", "id", id).getJSONObject("obj").getString("code");
        api("runOrder/updateRunOrderStatus6", "id", id, "code", code);
    }

    /**
     * Reads a TextView from a row that is bound at that position; fails with a
     * NullPointerException if the row is not laid out.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheRidersFinishedOrdersNewestFirst() throws Exception {
        String rider = signedIn("13800000001");
        // Orders 1 and 3 are finished but 2 is only claimed, so the list shows just two rows, the
        // higher-numbered order first.
        finished(rider, 1);
        finished(rider, 3);
        api("runOrder/getOrder", "id", "2", "riderId", rider);
        MainActivity main = launch(MainActivity.class); // its 跑腿 tab acts on the rows of its own list
        MyOrderActivity orders = launch(MyOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.finish_xr);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("订单号：PT202405010003", row(list, 0, R.id.item_runOrder_num_tv));
        assertEquals("订单号：PT202405010001", row(list, 1, R.id.item_runOrder_num_tv));
        assertEquals(View.GONE, orders.findViewById(R.id.noData_ll).getVisibility());
        assertEquals("查看订单", row(list, 0, R.id.item_runOrder_btn_tv));
        shadowOf(main).clearNextStartedActivities(); // its location permission prompt
        // Tapping a button in this screen's row must start nothing from MainActivity.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_runOrder_btn_tv).performClick();
        assertNull("a row here is not the 跑腿 tab's row", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void emptyRefreshLoadMoreAndFailure() throws Exception {
        String rider = signedIn("13800000001");
        MyOrderActivity orders = launch(MyOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.finish_xr);
        View noData = orders.findViewById(R.id.noData_ll);
        assertEquals(View.VISIBLE, noData.getVisibility());

        // Eleven finished orders are one more than the ten rows the first page returns.
        for (int i = 1; i <= 11; i++) finished(rider, i);
        // Dragging down from near the top triggers the refresh that loads page 1.
        drag(list, 10, 300);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, noData.getVisibility());
        BaseApplication.BasePreferences.saveUID("999999"); // page 2 is refused: the rows stay
        // Scrolling far past the end triggers load-more.
        list.scrollBy(0, 100000);
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, noData.getVisibility());
        BaseApplication.BasePreferences.saveUID(rider); // and the next load-more asks for page 2 again
        // Dragging upward at the bottom triggers load-more again; the eleventh row arrives on page
        // 2.
        drag(list, 300, 100);
        assertEquals(11, list.getAdapter().getItemCount());
        // Page 3 is empty: a toast is shown and the count stays at 11.
        list.scrollBy(0, 100000);
        settle();
        assertEquals("暂无更多数据", toast());
        assertEquals(11, list.getAdapter().getItemCount());

        // a refused refresh empties the list and shows the no-data view
        BaseApplication.BasePreferences.saveUID("999999");
        // Back at the top, a pull-down with the unknown UID refreshes. The refusal clears all rows
        // and shows the no-data view.
        list.scrollToPosition(0);
        settle();
        drag(list, 10, 300);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, noData.getVisibility());
    }
}
