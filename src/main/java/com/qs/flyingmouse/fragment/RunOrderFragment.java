/*
 * Shows the rider's run orders in a paged pull-to-refresh list split into three tabs, and sends
 * the order actions that list rows trigger. The status string picks both the tab and the request:
 * "0" loads through GetRunOrderAll, while "3" and "6" load through GetSelectRunOrder with that
 * status. Tab clicks, onResume and pull-to-refresh all go through initData, which resets or
 * advances page. The list callbacks then fill the shared list that the adapter draws and toggle
 * the empty view. Each row action reuses one request object, sets its fields and executes it, and
 * its callback reloads the list or switches tabs.
 */
package com.qs.flyingmouse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.activity.RunOrderDetailActivity;
import com.qs.flyingmouse.activity.UploadVoucherActivity;
import com.qs.flyingmouse.adapter.RunOrderAdapter;
import com.qs.flyingmouse.conn.GetRunOrderAll;
import com.qs.flyingmouse.conn.GetRunOrderGetOrder;
import com.qs.flyingmouse.conn.GetSelectRunOrder;
import com.qs.flyingmouse.conn.GetUpdateRunOrderStatus4;
import com.qs.flyingmouse.conn.GetUpdateRunOrderStatus6;
import com.qs.flyingmouse.dialog.CodeDialog;
import com.qs.flyingmouse.dialog.OrderMsgDialog;
import com.qs.flyingmouse.model.RunOrderItem;
import com.qs.flyingmouse.view.BaseTitleBar;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.fragment.AppV4Fragment;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * onActivityCreated builds the list view once, while onResume reloads the current tab every time
 * the fragment is shown again.
 */
public class RunOrderFragment extends AppV4Fragment implements View.OnClickListener {

    @BoundView(R.id.run_order_titleBar)
    private BaseTitleBar runOrderTitleBar;
    /**
     * The three tab containers are bound with isClick, and their clicks are handled in onClick
     * below.
     */
    @BoundView(isClick = true, value = R.id.order_to_be_received_ll)
    private LinearLayout orderToBeReceivedLl;
    @BoundView(R.id.order_to_be_received_tv)
    private TextView orderToBeReceivedTv;
    @BoundView(R.id.order_to_be_received_line)
    private TextView orderToBeReceivedLine;
    @BoundView(isClick = true, value = R.id.have_in_hand_ll)
    private LinearLayout haveInHandLl;
    @BoundView(R.id.have_in_hand_tv)
    private TextView haveInHandTv;
    @BoundView(R.id.have_in_hand_line)
    private TextView haveInHandLine;
    @BoundView(isClick = true, value = R.id.completed_ll)
    private LinearLayout completedLl;
    @BoundView(R.id.completed_tv)
    private TextView completedTv;
    @BoundView(R.id.completed_line)
    private TextView completedLine;
    @BoundView(R.id.noData_ll)
    private LinearLayout noDataLl;
    @BoundView(R.id.runOrder_xr)
    private XRecyclerView runOrderXr;
    private RunOrderAdapter adapter;
    /**
     * The adapter is handed this same list in setData and setFailData, and row handlers index it
     * by adapter position, so it must hold exactly the rows the adapter shows.
     */
    private List<RunOrderItem> list = new ArrayList<>();

    /**
     * Paging data from the last successful GetRunOrderAll reply, used by onLoadMore for its
     * total_page. It stays null until the first success, so load-more stops until then.
     */
    private GetRunOrderAll.Info info;
    /**
     * Plays the same role for the GetSelectRunOrder tabs.
     */
    private GetSelectRunOrder.Info riderInfo;

    /**
     * 1-based number of the last page requested for the current tab; every refresh resets it to 1
     * and only onLoadMore advances it.
     */
    private int page = 1;

    /**
     * Called from each onEnd and from setFailData, so the empty view tracks the list size after
     * both success and failure.
     */
    private void isShowNo() {
        if (list.size() > 0) {
            noDataLl.setVisibility(View.GONE);
        } else {
            noDataLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands over the whole list and redraws every row; an appended page is not inserted as a
     * range.
     */
    private void setData() {
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * A failed refresh empties both the list and the adapter and shows the empty view.
     */
    private void setFailData() {
        list.clear();
        adapter.clear();
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        isShowNo();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        runOrderTitleBar.setBottomLineVisibility(View.GONE);
        runOrderTitleBar.setLeftLayoutVisibility(View.GONE);

        // Vertical list with both pull-to-refresh and load-more switched on; the two listener
        // methods below drive them.
        runOrderXr.setLayoutManager(new LinearLayoutManager(getActivity()));
        runOrderXr.setPullRefreshEnabled(true);
        runOrderXr.setLoadingMoreEnabled(true);
        runOrderXr.setRefreshProgressStyle(22);
        runOrderXr.setLoadingMoreProgressStyle(7);
        adapter = new RunOrderAdapter(getActivity());
        runOrderXr.setAdapter(adapter);
        runOrderXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // Each source keeps its own total_page. For example, at page 2 with total_page 3
                // the fragment requests page 3; at page 3 no request is sent, so both indicators
                // are stopped here because no onEnd will follow.
                if (status.equals("0")) {
                    if (info != null && page < info.total_page) {
                        page++;
                        initData(false, 1);
                    } else {
                        UtilToast.show("暂无更多数据");
                        runOrderXr.refreshComplete();
                        runOrderXr.loadMoreComplete();
                    }
                } else {
                    if (riderInfo != null && page < riderInfo.total_page) {
                        page++;
                        initData(false, 1);
                    } else {
                        UtilToast.show("暂无更多数据");
                        runOrderXr.refreshComplete();
                        runOrderXr.loadMoreComplete();
                    }
                }


            }
        });
        adapter.setOnItemClickListener(new RunOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemGetOrder(int position) {
                // getOrder is one shared request object, and its fields are overwritten before
                // each execute.
                getOrder.riderId = BaseApplication.BasePreferences.readUID();
                getOrder.id = list.get(position).id;
                getOrder.execute();
            }

            @Override
            public void onItemDaoDa(int position) {
                getUpdateRunOrderStatus4.id = list.get(position).id;
                getUpdateRunOrderStatus4.execute();
            }

            @Override
            public void onItemVoucher(int position) {
                startActivity(new Intent(getActivity(), UploadVoucherActivity.class)
                        .putExtra("id", list.get(position).id)
                );
            }

            @Override
            public void onItemFinish(final int position) {
                // On submit, the entered code and this row's id go to GetUpdateRunOrderStatus6,
                // whose success moves to the third tab.
                CodeDialog dialog = new CodeDialog(getActivity()) {
                    @Override
                    public void onSubmit(String codes) {
                        getUpdateRunOrderStatus6.id = list.get(position).id;
                        getUpdateRunOrderStatus6.code = codes;
                        getUpdateRunOrderStatus6.execute();
                    }
                };
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onItem(int position) {
                startActivity(new Intent(getActivity(), RunOrderDetailActivity.class)
                        .putExtra("id", list.get(position).id)
                );
            }
        });
    }

    /**
     * A type of 0 is a refresh that restarts at page 1, and a type of 1 is a load-more for the
     * page that onLoadMore already advanced. Both type and flag go to execute, and the callbacks
     * below branch on type. Rider id, latitude and longitude are read from preferences on every
     * call.
     */
    private void initData(boolean flag, int type) {
        if (type == 0) {
            page = 1;
        }
        if (status.equals("0")) {
            getRunOrderAll.riderId = BaseApplication.BasePreferences.readUID();
            getRunOrderAll.latitude = BaseApplication.BasePreferences.readLat();
            getRunOrderAll.longitude = BaseApplication.BasePreferences.readLng();
            getRunOrderAll.pageNo = page;
            getRunOrderAll.execute(type, flag);
        } else {
            getSelectRunOrder.riderId = BaseApplication.BasePreferences.readUID();
            getSelectRunOrder.latitude = BaseApplication.BasePreferences.readLat();
            getSelectRunOrder.longitude = BaseApplication.BasePreferences.readLng();
            getSelectRunOrder.runOrderStatus = status;
            getSelectRunOrder.pageNo = page;
            getSelectRunOrder.execute(type, flag);
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_run_order;
    }

    @Override
    public void onClick(View v) {
        // Tab indexes 0, 1 and 2 map in clearColor to the status codes "0", "3" and "6".
        switch (v.getId()) {
            case R.id.order_to_be_received_ll:
                clearColor(0);
                break;
            case R.id.have_in_hand_ll:
                clearColor(1);
                break;
            case R.id.completed_ll:
                clearColor(2);
                break;
        }
    }

    /**
     * Resets all three tabs to the plain color with hidden underlines, then highlights the chosen
     * one and sets status to its code. An index outside 0–2 leaves every tab plain and status
     * unchanged. Each call ends with a refresh of the selected tab from page 1.
     */
    private void clearColor(int type) {
        orderToBeReceivedLine.setVisibility(View.INVISIBLE);
        haveInHandLine.setVisibility(View.INVISIBLE);
        completedLine.setVisibility(View.INVISIBLE);
        orderToBeReceivedTv.setTextColor(getResources().getColor(R.color.black333));
        haveInHandTv.setTextColor(getResources().getColor(R.color.black333));
        completedTv.setTextColor(getResources().getColor(R.color.black333));
        switch (type) {
            case 0:
                orderToBeReceivedLine.setVisibility(View.VISIBLE);
                orderToBeReceivedTv.setTextColor(getResources().getColor(R.color.mainColor));
                status = "0";
                break;
            case 1:
                haveInHandLine.setVisibility(View.VISIBLE);
                haveInHandTv.setTextColor(getResources().getColor(R.color.mainColor));
                status = "3";
                break;
            case 2:
                completedLine.setVisibility(View.VISIBLE);
                completedTv.setTextColor(getResources().getColor(R.color.mainColor));
                status = "6";
                break;
        }
        initData(true, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the selected tab from page 1 whenever the fragment resumes, including the first
        // time it is shown.
        initData(true, 0);
    }


    /**
     * Holds the tab code, which is sent as runOrderStatus; "0" instead selects GetRunOrderAll.
     * onLoadMore and every list callback read it to decide which source and which reply belong to
     * the shown tab.
     */
    private String status = "0";

    private GetRunOrderAll getRunOrderAll = new GetRunOrderAll(new AsyCallBack<GetRunOrderAll.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetRunOrderAll.Info userOrderinfo) throws Exception {
            super.onSuccess(toast, type, userOrderinfo);
            // A reply that comes after the switch to another tab is not that tab's list.
            if (!status.equals("0")) {
                return;
            }
            info = userOrderinfo;
            // A type of 0 replaces the rows and a type of 1 appends the next page.
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(info.list);
            setData();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            if (!status.equals("0")) {
                return;
            }
            // A failed load-more keeps the rows and steps page back, so the next load-more asks
            // for the same page again.
            if (type == 1) {
                page--;
            } else {
                setFailData();
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // onEnd has no status check, so the indicators stop and the empty view updates even
            // for a reply from a tab just left.
            super.onEnd(toast, type);
            runOrderXr.refreshComplete();
            runOrderXr.loadMoreComplete();
            isShowNo();
        }
    });

    private GetSelectRunOrder getSelectRunOrder = new GetSelectRunOrder(new AsyCallBack<GetSelectRunOrder.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectRunOrder.Info rinfo) throws Exception {
            super.onSuccess(toast, type, rinfo);
            // A reply that comes after the switch to the "0" tab is not that tab's list.
            if (status.equals("0")) {
                return;
            }
            riderInfo = rinfo;
            // As in the GetRunOrderAll callback, a refresh replaces the rows and a load-more
            // appends them.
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
            if (status.equals("0")) {
                return;
            }
            // For example, if a load-more of page 3 fails, page goes back to 2, so the next
            // load-more asks for page 3 again.
            if (type == 1) {
                page--;
            } else {
                setFailData();
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            runOrderXr.refreshComplete();
            runOrderXr.loadMoreComplete();
            isShowNo();
        }
    });

    private GetRunOrderGetOrder getOrder = new GetRunOrderGetOrder(new AsyCallBack<GetRunOrderGetOrder.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetRunOrderGetOrder.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            // An obj of 0 switches to the second tab, which also refreshes it. Any other value
            // shows the server message in a dialog whose button cancels it.
            if (info.obj == 0) {
                clearColor(1);
            } else {
                OrderMsgDialog dialog = new OrderMsgDialog(getActivity()) {
                    @Override
                    public void onSubmit() {
                        cancel();
                    }
                };
                dialog.setMsg(toast);
                dialog.setBtnText("确定");
                dialog.setCancelable(false);
                dialog.show();

            }

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Shows the server message and reloads the tab that status currently selects, starting
            // from page 1.
            super.onEnd(toast, type);
            UtilToast.show(toast);
            initData(false, 0);
        }
    });

    private GetUpdateRunOrderStatus4 getUpdateRunOrderStatus4 = new GetUpdateRunOrderStatus4(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // After the status change the current tab is reloaded from page 1.
            initData(false, 0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    private GetUpdateRunOrderStatus6 getUpdateRunOrderStatus6 = new GetUpdateRunOrderStatus6(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Switches to the third tab, and that switch reloads its list from page 1.
            clearColor(2);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
}
