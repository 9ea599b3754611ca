/*
 * Tests of the wallet screen that seed a rider's history through server calls, launch
 * MyWalletActivity and read back its balance text and the rows of its income list. The rows helper
 * flattens each attached row into "title price" text, so a whole list compares in one assertion.
 * The tests cover the three filter tabs (all, revenue, withdrawal), each tab's underline, the
 * no-data panel, paging on scroll and load-more, and what happens when the stored UID names a
 * rider the server refuses.
 */
package com.qs.flyingmouse.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class MyWalletActivityTest extends AppTestCase {

    /** The record rows shown, top first, as "remarks price". */
    private static List<String> rows(MyWalletActivity wallet) {
        // Only children currently attached to the RecyclerView are read, so this sees laid-out
        // rows rather than the adapter's total; the paging test counts through the adapter
        // instead.
        ViewGroup list = wallet.findViewById(R.id.income_detail_rv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.item_details_title_tv)).getText() + " "
                    + ((TextView) row.findViewById(R.id.item_details_price_tv)).getText());
        }
        return rows;
    }

    private static int shown(MyWalletActivity wallet, int id) {
        return wallet.findViewById(id).getVisibility();
    }

    @Test
    public void showsBalanceAndRecordsFilteredByIncomeAndExpense() throws Exception {
        String id = signedIn("13800000001");
        finishRunOrder(id, "1");
        // The open id is set before the withdrawal is requested; the expected balance 5.12 is the
        // order income 6.12 less the 1.00 withdrawn.
        api("rider/updateOpenId", "id", id, "openId", "wx-open-id");
        api("rider/transfer2", "id", id, "amount", "1");

        MyWalletActivity wallet = launch(MyWalletActivity.class);
        assertEquals("5.12", ((TextView) wallet.findViewById(R.id.total_amount_tv)).getText().toString());
        // Newest first: the withdrawal, made after the order, is the top row.
        assertEquals(Arrays.asList("提现到微信 -1.00", "跑腿订单收入 +6.12"), rows(wallet));

        click(wallet, R.id.revenue_record_ll);
        assertEquals(Arrays.asList("跑腿订单收入 +6.12"), rows(wallet));
        click(wallet, R.id.withdrawal_record_ll);
        assertEquals(Arrays.asList("提现到微信 -1.00"), rows(wallet));
        click(wallet, R.id.all_ll);
        assertEquals(2, rows(wallet).size());
    }

    @Test
    public void tabsMarkTheirFilterAndAnEmptyOneShowsNoData() throws Exception {
        finishRunOrder(signedIn("13800000001"), "1");
        MyWalletActivity wallet = launch(MyWalletActivity.class);
        assertEquals(View.GONE, shown(wallet, R.id.noData_ll));
        TextView price = ((ViewGroup) wallet.findViewById(R.id.income_detail_rv)).getChildAt(0).findViewById(R.id.item_details_price_tv);
        // An income row's price is drawn in the blue_00adfe colour, compared as a resolved colour
        // int.
        assertEquals(wallet.getResources().getColor(R.color.blue_00adfe), price.getCurrentTextColor());

        click(wallet, R.id.withdrawal_record_ll);
        assertEquals(0, rows(wallet).size());
        assertEquals(View.VISIBLE, shown(wallet, R.id.noData_ll));
        // Switching tabs shows only the chosen tab's underline; the others become INVISIBLE, not
        // GONE.
        assertEquals(View.VISIBLE, shown(wallet, R.id.withdrawal_record_line));
        assertEquals(View.INVISIBLE, shown(wallet, R.id.all_line));
        assertEquals(View.INVISIBLE, shown(wallet, R.id.revenue_record_line));

        click(wallet, R.id.revenue_record_ll);
        assertEquals(1, rows(wallet).size());
        assertEquals(View.GONE, shown(wallet, R.id.noData_ll));
        assertEquals(View.VISIBLE, shown(wallet, R.id.revenue_record_line));
        assertEquals(View.INVISIBLE, shown(wallet, R.id.withdrawal_record_line));
    }

    @Test
    public void loadMoreAddsTheNextPageAndStopsAtTheLast() throws Exception {
        String id = signedIn("13800000001");
        // Eleven finished orders fill a first page of ten rows and leave exactly one row for page
        // 2.
        for (int order = 1; order <= 11; order++) {
            finishRunOrder(id, String.valueOf(order));
        }
        MyWalletActivity wallet = launch(MyWalletActivity.class);
        RecyclerView list = wallet.findViewById(R.id.income_detail_rv);
        assertEquals(10, list.getAdapter().getItemCount());
        BaseApplication.BasePreferences.saveUID("999999"); // page 2 is refused: the rows stay
        // Scrolling far past the end reaches the last row, which triggers load-more.
        list.scrollBy(0, 10000);
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
        BaseApplication.BasePreferences.saveUID(id); // and the next load-more asks for page 2 again
        // A drag gesture asks for more again, so the refused page 2 is fetched this time and
        // appended.
        drag(list, 300, 100);
        assertEquals(11, list.getAdapter().getItemCount());
        list.scrollBy(0, 10000);
        settle();
        // A load-more past the last page shows this toast and adds no rows.
        assertEquals("暂无更多数据", toast());
        assertEquals(11, list.getAdapter().getItemCount());

        click(wallet, R.id.all_ll); // page 1 again, with the list left at its end
        assertEquals(10, list.getAdapter().getItemCount());
        drag(list, 300, 100); // upward, and the list does not move
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void aRefusedListEmptiesAndShowsNoData() throws Exception {
        finishRunOrder(signedIn("13800000001"), "1");
        MyWalletActivity wallet = launch(MyWalletActivity.class);
        assertEquals(1, rows(wallet).size());

        BaseApplication.BasePreferences.saveUID("999999"); // a rider the server does not know: 骑手不存在
        click(wallet, R.id.all_ll);
        // When the first page is refused, the rows already shown are cleared rather than kept.
        assertEquals(0, rows(wallet).size());
        assertEquals(View.VISIBLE, shown(wallet, R.id.noData_ll));
    }
}
