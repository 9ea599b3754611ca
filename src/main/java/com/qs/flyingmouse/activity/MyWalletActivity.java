/*
 * Shows the rider's balance and a paged list of account-flow entries, filtered by three tabs.
 * GetSelectByBalance fetches the balance into the header. GetRiderWater fetches one page of
 * entries for the saved UID, the current page and typeStr. initData sends that request with type 0
 * for a reload from page 1 or 1 for the next page, and the callbacks use the same type to replace
 * or extend list. Tab clicks go through clearColor, which changes typeStr and reloads. onResume
 * fetches both balance and list again.
 */
package com.qs.flyingmouse.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.adapter.IncomeDetailsAdapter;
import com.qs.flyingmouse.conn.GetRiderWater;
import com.qs.flyingmouse.conn.GetSelectByBalance;
import com.qs.flyingmouse.model.IncomeDetailsItem;
import com.qs.flyingmouse.view.BaseTitleBar;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包的界面
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(value = R.id.income_detail_rv)
    private XRecyclerView incomeDetailRv;// 收益明细界面的Recyclerview


    private IncomeDetailsAdapter adapter;
    private List<IncomeDetailsItem> list = new ArrayList<>();

    @BoundView(R.id.my_wallet_titleBar)
    private BaseTitleBar myWalletTitleBar;
    /**
     * Holds the latest flow reply, which onLoadMore reads for total_page. It stays null until the
     * first success.
     */
    private GetRiderWater.Info info;
    private int page = 1;// 页码
    /**
     * The filter sent as GetRiderWater.type. It is empty for all entries, "收入" or "支出" for the
     * other two tabs, and only clearColor changes it.
     */
    private String typeStr = "";

    // 获取用户的账户流水
    private GetRiderWater getRiderWater = new GetRiderWater(new AsyCallBack<GetRiderWater.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetRiderWater.Info userWaterInfo) throws Exception {
            super.onSuccess(toast, type, userWaterInfo);
            info = userWaterInfo;
            // Replacing the rows on type 0 keeps a reload from doubling them. A load-more page is
            // added after the rows already held.
            if (type == 0) {// 刷新
                list.clear();
                adapter.clear();
            }
            list.addAll(userWaterInfo.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed load-more keeps the rows and steps page back, so the next load-more asks
            // for the same page again. A failed refresh empties the whole list, so onEnd then
            // shows the empty view.
            if (type == 1) {
                page--;
                return;
            }
            list.clear();
            adapter.clear();
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Both spinners are stopped because one callback serves both refresh and load-more.
            incomeDetailRv.refreshComplete();
            incomeDetailRv.loadMoreComplete();
            isShowNo();
        }
    });
    @BoundView(R.id.noData_ll)
    private LinearLayout noDataLl;
    @BoundView(value = R.id.all_ll, isClick = true)
    private LinearLayout allLl;
    @BoundView(R.id.all_line)
    private TextView allLine;
    @BoundView(value = R.id.revenue_record_ll, isClick = true)
    private LinearLayout revenueRecordLl;
    @BoundView(R.id.revenue_record_line)
    private TextView revenueRecordLine;

    @BoundView(value = R.id.withdrawal_ll, isClick = true)
    private LinearLayout withdrawalLl;
    @BoundView(value = R.id.withdrawal_record_ll, isClick = true)
    private LinearLayout withdrawalRecordLl;
    @BoundView(R.id.withdrawal_record_line)
    private TextView withdrawalRecordLine;
    @BoundView(R.id.total_amount_tv)
    private TextView totalAmountYuanTv;
    private double balance = 0;

    private GetSelectByBalance getSelectByBalance = new GetSelectByBalance(new AsyCallBack<GetSelectByBalance.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectByBalance.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            balance = info.balance;
            // The double is turned into text by string concatenation, so 12.5 shows as "12.5" and
            // 10 as "10.0", with no fixed number of decimals.
            totalAmountYuanTv.setText(info.balance + "");
        }
    });

    /**
     * Called from onEnd, after success or failure has settled list, so the no-data layout follows
     * the final row count.
     */
    private void isShowNo() {
        if (list.size() > 0) {
            noDataLl.setVisibility(View.GONE);
        } else {
            noDataLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initView();
        // The balance request is filled from the saved rider id each time it is sent, here and in
        // onResume.
        getSelectByBalance.id = BaseApplication.BasePreferences.readUID();
        getSelectByBalance.execute();
        initData(true, 0);
    }

    private void initView() {
        //设置头部的标题的属性
        myWalletTitleBar.setLeftImageResource(R.mipmap.back_b, 15, 31);
        myWalletTitleBar.setBottomLineVisibility(View.GONE);
        myWalletTitleBar.setBackgroundColor(getResources().getColor(R.color.blue_00adfe));
        myWalletTitleBar.setTitleColor(getResources().getColor(R.color.white));
        //监听
        myWalletTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//点击finish掉这个Activity
            }
        });

        incomeDetailRv.setLayoutManager(new LinearLayoutManager(this));
        incomeDetailRv.setPullRefreshEnabled(true);
        incomeDetailRv.setLoadingMoreEnabled(true);
        incomeDetailRv.setRefreshProgressStyle(22);
        incomeDetailRv.setLoadingMoreProgressStyle(7);
        adapter = new IncomeDetailsAdapter(this);
        incomeDetailRv.setAdapter(adapter);
        incomeDetailRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // With page 1 of total_page 2, page becomes 2 and is requested. At the last page,
                // or before any reply has set info, nothing is sent. The spinners are stopped here
                // because no onEnd will follow.
                if (info != null && page < info.total_page) {
                    page++;
                    initData(false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    incomeDetailRv.refreshComplete();
                    incomeDetailRv.loadMoreComplete();
                }
            }
        });


    }

    /**
     * 初始化数据
     */
    private void initData(boolean flag, int type) {
        //0刷新1加载
        if (type == 0) {
            // Callers are onCreate, onResume, clearColor and the two pull actions. Type 0 resets
            // page to 1, while type 1 keeps the page that onLoadMore has already advanced. flag
            // goes to execute unchanged: true from the first three callers, false from the pull
            // actions.
            page = 1;
        }
        if (getRiderWater != null) {
            getRiderWater.riderId = BaseApplication.BasePreferences.readUID();
            getRiderWater.type = typeStr;
            getRiderWater.pageNo = page;
            getRiderWater.execute(type, flag);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdrawal_ll:
                // Withdrawal opens through startVerifyActivity. When this screen comes back,
                // onResume reloads both the balance and the list.
                startVerifyActivity(WithdrawActivity.class);
                break;
            case R.id.all_ll:
                clearColor(0);
                break;
            case R.id.revenue_record_ll:
                clearColor(1);
                break;
            case R.id.withdrawal_record_ll:
                clearColor(2);
                break;
        }
    }

    /**
     * Hides all three underlines, then shows the chosen one and sets typeStr: index 0 shows all
     * entries, 1 the revenue tab and 2 the withdrawal-record tab. The list then reloads from page
     * 1, so it restarts under the new filter instead of adding to rows of the old one.
     */
    private void clearColor(int index) {
        allLine.setVisibility(View.INVISIBLE);
        revenueRecordLine.setVisibility(View.INVISIBLE);
        withdrawalRecordLine.setVisibility(View.INVISIBLE);
        switch (index) {
            case 0:
                allLine.setVisibility(View.VISIBLE);
                typeStr = "";
                break;
            case 1:
                revenueRecordLine.setVisibility(View.VISIBLE);
                typeStr = "收入";
                break;
            case 2:
                withdrawalRecordLine.setVisibility(View.VISIBLE);
                typeStr = "支出";
                break;
        }

        initData(true, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getSelectByBalance != null) {
            getSelectByBalance.id = BaseApplication.BasePreferences.readUID();
            getSelectByBalance.execute();
        }
        initData(true, 0);
    }
}
