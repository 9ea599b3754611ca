/*
 * Shows the rider's completed orders (runOrderStatus "6") in a paged list with pull-to-refresh and
 * load-more. initData fills the shared GetSelectRunOrder request from the saved UID and the
 * current page, and passes a type through execute: 0 restarts at page 1 and 1 asks for the next
 * page. The callback reads that type back to decide whether to replace or extend list, then hands
 * list to RunOrderAdapter. onEnd stops both spinners and shows the no-data layout whenever list is
 * empty.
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
import com.qs.flyingmouse.adapter.RunOrderAdapter;
import com.qs.flyingmouse.conn.GetSelectRunOrder;
import com.qs.flyingmouse.model.RunOrderItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成订单的接单详情的列表
 */

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout left_ll;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;

    @BoundView(R.id.finish_xr)
    private XRecyclerView orderXr;
    /**
     * Holds every row loaded so far across pages. setData and setFailData both give the adapter
     * this same list.
     */
    private List<RunOrderItem> list = new ArrayList<>();
    private RunOrderAdapter adapter;
    @BoundView(R.id.noData_ll)
    private LinearLayout noDataLl;

    /**
     * The last requested page, counted from 1. It moves ahead before a load-more request and steps
     * back if that request fails.
     */
    private int page = 1;

    private GetSelectRunOrder getSelectRunOrder = new GetSelectRunOrder(new AsyCallBack<GetSelectRunOrder.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectRunOrder.Info rinfo) throws Exception {
            super.onSuccess(toast, type, rinfo);
            // Keeps the latest reply so that onLoadMore can compare page with its total_page.
            riderInfo = rinfo;
            // Type 0 means the first load or a pull-to-refresh, so old rows are dropped before
            // page 1 is appended. Type 1 appends after the rows already held.
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(rinfo.list);
            setData();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed load-more keeps the rows and steps page back, so the next load-more asks
            // for the same page again. A failed refresh empties the whole list.
            if (type == 1) {
                page--;
            } else {
                setFailData();
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Both spinners are stopped because one callback serves both refresh and load-more.
            orderXr.refreshComplete();
            orderXr.loadMoreComplete();
            isShowNo();
        }
    });
    private GetSelectRunOrder.Info riderInfo;

    /**
     * 判断是否显示无订单
     */
    private void isShowNo() {
        if (list.size() > 0) {
            noDataLl.setVisibility(View.GONE);
        } else {
            noDataLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置数据
     */
    private void setData() {
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * 请求失败的情况
     */
    private void setFailData() {
        list.clear();
        adapter.clear();
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        isShowNo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initView();
        initData(true, 0);

    }

    /**
     * 初始化的页面
     */
    private void initView() {
        titleTv.setText(getResources().getString(R.string.my_order));
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

        orderXr.setLayoutManager(new LinearLayoutManager(this));
        orderXr.setPullRefreshEnabled(true);
        orderXr.setLoadingMoreEnabled(true);
        orderXr.setRefreshProgressStyle(22);
        orderXr.setLoadingMoreProgressStyle(7);
        adapter = new RunOrderAdapter(this);
        orderXr.setAdapter(adapter);
        orderXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // With page 2 of total_page 3, page becomes 3 and is requested. At page 3 of 3, or
                // before any reply has set riderInfo, nothing is sent. The spinners are stopped
                // here because no onEnd will follow.
                if (riderInfo != null && page < riderInfo.total_page) {
                    page++;
                    initData(false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    orderXr.refreshComplete();
                    orderXr.loadMoreComplete();
                }
            }
        });
    }

    /**
     * flag is passed to execute unchanged: true from onCreate, false from the pull actions. type
     * picks the page rule below and comes back as type in every callback.
     */
    private void initData(boolean flag, int type) {
        if (type == 0) {
            page = 1;
        }
        getSelectRunOrder.riderId = BaseApplication.BasePreferences.readUID();
        getSelectRunOrder.runOrderStatus = "6";//已完成
        getSelectRunOrder.pageNo = page;
        getSelectRunOrder.execute(type, flag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;

        }
    }
}
