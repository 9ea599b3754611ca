/*
 * Shows the rider's takeout orders in three tabs and lets the rider act on them. The status field
 * holds "0", "1" or "6" and picks the request. Tab "0" uses the all-orders query. The other tabs
 * use the rider query, filtered by that status. Each reply fills the shared list, which the
 * adapter and the item callbacks index into. A refresh replaces the list from page 1; a load-more
 * appends the next page. Order actions (take, arrive at shop, pick up, finish) send the row's id
 * and the stored location, then reload the current tab. clearColor is the single place that
 * changes status, and it always reloads afterward.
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
import com.qs.flyingmouse.activity.TakeoutDetailActivity;
import com.qs.flyingmouse.adapter.TakeoutOrderAdapter;
import com.qs.flyingmouse.conn.GetCartGetOrder;
import com.qs.flyingmouse.conn.GetCartOrderSelectByRiderId;
import com.qs.flyingmouse.conn.GetSelectCartAllOrder;
import com.qs.flyingmouse.conn.GetUpdateCartOrderStatus4;
import com.qs.flyingmouse.conn.GetUpdateCartOrderStatus5;
import com.qs.flyingmouse.conn.GetUpdateCartOrderStatus6;
import com.qs.flyingmouse.dialog.OrderMsgDialog;
import com.qs.flyingmouse.model.TakeoutOrderItem;
import com.qs.flyingmouse.view.BaseTitleBar;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.fragment.AppV4Fragment;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The three tab layouts are handled in onClick. initView must run before any initData, because
 * every list callback touches the adapter and the recycler view.
 */
public class TakeoutOrderFragment extends AppV4Fragment implements View.OnClickListener{

    @BoundView(R.id.take_out_order_titleBar)
    private BaseTitleBar takeOutOrderTitleBar;
    /**
     * Each tab has a text and an underline view; clearColor highlights exactly one of the three
     * pairs at a time.
     */
    @BoundView(isClick = true,value = R.id.order_to_be_received_ll)
    private LinearLayout orderToBeReceivedLl;
    @BoundView(R.id.order_to_be_received_tv)
    private TextView orderToBeReceivedTv;
    @BoundView(R.id.order_to_be_received_line)
    private TextView orderToBeReceivedLine;
    @BoundView(isClick = true,value = R.id.have_in_hand_ll)
    private LinearLayout haveInHandLl;
    @BoundView(R.id.have_in_hand_tv)
    private TextView haveInHandTv;
    @BoundView(R.id.have_in_hand_line)
    private TextView haveInHandLine;
    @BoundView(isClick = true,value = R.id.completed_ll)
    private LinearLayout completedLl;
    @BoundView(R.id.completed_tv)
    private TextView completedTv;
    @BoundView(R.id.completed_line)
    private TextView completedLine;
    @BoundView(R.id.takeoutOrder_xr)
    private XRecyclerView takeoutOrderXr;
    @BoundView(R.id.noData_ll)
    private LinearLayout noDataLl;

    /**
     * Rows currently shown. It is the same list passed to the adapter, so a position from an item
     * click is used directly as an index into it.
     */
    private List<TakeoutOrderItem> list = new ArrayList<>();
    private TakeoutOrderAdapter adapter;
    /**
     * Static hook for reloading this tab from elsewhere. It is assigned in onActivityCreated and
     * nulled in onDestroy, so any caller must check it for null.
     */
    public static TakeoutOrderF takeoutOrderF;

    /**
     * Status is sent as cartOrderStatus for tabs "1" and "6". For "0" the all-orders request is
     * used, which takes no status.
     */
    private String status = "0";
    //页码
    private int page = 1;

    /**
     * These hold the last successful reply of each query. onLoadMore reads only total_page from
     * them. Before the first success they are null, which onLoadMore treats as having no more
     * pages.
     */
    private GetSelectCartAllOrder.Info info;
    private GetCartOrderSelectByRiderId.Info riderInfo;


    /**
     * This list query serves tab "0" only. Its callbacks share list and page with the rider query
     * below, and the status checks keep the two from mixing.
     */
    private GetSelectCartAllOrder getSelectCartAllOrder = new GetSelectCartAllOrder(new AsyCallBack<GetSelectCartAllOrder.Info>(){

        @Override
        public void onSuccess(String toast, int type, GetSelectCartAllOrder.Info cartOrderinfo) throws Exception {
            super.onSuccess(toast, type, cartOrderinfo);
            // A reply that comes after the switch to another tab is not that tab's list.
            if(!status.equals("0")){
                return;
            }
            info = cartOrderinfo;
            // Type 0 is a refresh, as initData sends it. The old rows are dropped from both the
            // list and the adapter before the new page is appended.
            if(type == 0){
                list.clear();
                adapter.clear();
            }
            list.addAll(info.list);
            setData();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            if(!status.equals("0")){
                return;
            }
            // A failed load-more keeps the rows and steps page back, so the next load-more asks
            // for the same page again. A failed refresh empties the list and shows the no-data
            // view.
            if(type == 1){
                page--;
            }else{
                setFailData();
            }
        }

        // Both the pull-refresh and the load-more indicators are stopped, since either kind of
        // request may have started this call. The no-data view then follows the final list size.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            takeoutOrderXr.refreshComplete();
            takeoutOrderXr.loadMoreComplete();
            isShowNo();

        }
    });
    //按骑手和订单状态查询的外卖订单
    private GetCartOrderSelectByRiderId getCartOrderSelectByRiderId = new GetCartOrderSelectByRiderId(new AsyCallBack<GetCartOrderSelectByRiderId.Info>(){
        // This mirrors the tab "0" callbacks, but it answers only while a tab other than "0" is
        // selected.
        @Override
        public void onSuccess(String toast, int type, GetCartOrderSelectByRiderId.Info rinfo) throws Exception {
            super.onSuccess(toast, type, rinfo);
            // A reply that comes after the switch to the "0" tab is not that tab's list.
            if(status.equals("0")){
                return;
            }
            riderInfo = rinfo;
            if(type == 0){
                //刷新
                list.clear();
                adapter.clear();
            }
            list.addAll(riderInfo.list);

            setData();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            if(status.equals("0")){
                return;
            }
            // This is the same failure handling as the tab "0" query. For example, a load-more
            // from page 2 raises page to 3; on failure page returns to 2, so the next pull asks
            // for page 3 again.
            if(type == 1){
                page--;
            }else{
                setFailData();
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            takeoutOrderXr.refreshComplete();
            takeoutOrderXr.loadMoreComplete();
            isShowNo();
        }
    });
    //外卖取单
    private GetCartGetOrder getOrder = new GetCartGetOrder(new AsyCallBack<GetCartGetOrder.Info>(){
        @Override
        public void onSuccess(String toast, int type, GetCartGetOrder.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // An obj of 0 switches to tab "1", which sets status "1" and reloads that tab. Any
            // other value shows the server message in a dialog that can only be closed with its
            // button.
            if(info.obj == 0){
                clearColor(1);
            }else{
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
            super.onEnd(toast, type);
            UtilToast.show(toast);
            // This reloads page 1 of whatever tab status now names. When obj was 0, that tab is
            // "1", which clearColor has already requested as well.
            initData(false,0);
        }
    });

    //外卖完成
    private GetUpdateCartOrderStatus6 getUpdateCartOrderStatus6 = new GetUpdateCartOrderStatus6(new AsyCallBack<Object>(){
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // After finishing an order, page 1 of the current tab is reloaded. The arrive and
            // pick-up actions below do the same, but they pass true as the first argument.
            initData(false,0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    //骑手抵达店铺
    private GetUpdateCartOrderStatus4 getUpdateCartOrderStatus4 = new GetUpdateCartOrderStatus4(new AsyCallBack<Object>(){
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData(true,0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    //骑手确认取货
    private GetUpdateCartOrderStatus5 getUpdateCartOrderStatus5 = new GetUpdateCartOrderStatus5(new AsyCallBack<Object>(){
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData(true,0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected int layoutId() {
        return R.layout.fragment_takeout_order;
    }

    /**
     * The adapter is handed the shared list and then redrawn. Any clearing for a refresh has
     * already happened in the callback.
     */
    private void setData(){
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * The list is emptied and pushed to the adapter, so the no-data view shows right away instead
     * of waiting for onEnd.
     */
    private void setFailData(){
        list.clear();
        adapter.clear();
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        isShowNo();
    }

    /**
     * The no-data view is visible exactly when the list is empty, including after a failed
     * refresh.
     */
    private void isShowNo(){
        if(list.size()>0){
            noDataLl.setVisibility(View.GONE);
        }else{
            noDataLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData(true,0);
        // Set only here, so it is null until this fragment's activity has been created, and
        // cleared again in onDestroy.
        // refreshData reloads the current tab from page 1.
        takeoutOrderF = new TakeoutOrderF() {
            @Override
            public void refreshData() {
                initData(true,0);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static hook must not keep this fragment and its views once it is gone.
        takeoutOrderF = null;
    }

    private void initView() {
        takeOutOrderTitleBar.setBottomLineVisibility(View.GONE);
        takeOutOrderTitleBar.setLeftLayoutVisibility(View.GONE);
        takeoutOrderXr.setLayoutManager(new LinearLayoutManager(getActivity()));
        takeoutOrderXr.setPullRefreshEnabled(true);
        takeoutOrderXr.setLoadingMoreEnabled(true);
        takeoutOrderXr.setRefreshProgressStyle(22);
        takeoutOrderXr.setLoadingMoreProgressStyle(7);

        adapter = new TakeoutOrderAdapter(getActivity());
        takeoutOrderXr.setAdapter(adapter);
        takeoutOrderXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false,0);//下拉刷新
            }

            @Override
            public void onLoadMore() {
                // Each tab checks the total_page of its own query's reply. With page 1 and
                // total_page 3, page becomes 2 and a type 1 request is sent. With page 3 and
                // total_page 3, no request is sent, so the indicators are stopped here.
                if (status.equals("0")) {
                    if (info != null && page < info.total_page) {
                        page++;
                        initData(false, 1);//上拉加载更多
                    } else {
                        UtilToast.show("暂无更多数据");
                        takeoutOrderXr.refreshComplete();
                        takeoutOrderXr.loadMoreComplete();
                    }
                } else {
                    if (riderInfo != null && page < riderInfo.total_page) {
                        page++;
                        initData(false, 1);//上拉加载更多
                    } else {
                        UtilToast.show("暂无更多数据");
                        takeoutOrderXr.refreshComplete();
                        takeoutOrderXr.loadMoreComplete();
                    }
                }
            }
        });
        // Each action reads the id of the row at the clicked position, plus the rider id and
        // location from BaseApplication preferences. These values are written onto the shared
        // request object before execute, so they overwrite the values from the previous call.
        adapter.setOnItemClickListener(new TakeoutOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemGetOrder(int position) {
                getOrder.riderId = BaseApplication.BasePreferences.readUID();
                getOrder.id = list.get(position).id;
                getOrder.latitude = BaseApplication.BasePreferences.readLat();
                getOrder.longitude = BaseApplication.BasePreferences.readLng();
                getOrder.execute();
            }

            @Override
            public void onItemDaoDian(int position) {
                getUpdateCartOrderStatus4.id = list.get(position).id;
                getUpdateCartOrderStatus4.latitude = BaseApplication.BasePreferences.readLat();
                getUpdateCartOrderStatus4.longitude = BaseApplication.BasePreferences.readLng();
                getUpdateCartOrderStatus4.execute();
            }

            @Override
            public void onItemQuHuo(int position) {
                getUpdateCartOrderStatus5.id = list.get(position).id;
                getUpdateCartOrderStatus5.latitude = BaseApplication.BasePreferences.readLat();
                getUpdateCartOrderStatus5.longitude = BaseApplication.BasePreferences.readLng();
                getUpdateCartOrderStatus5.execute();
            }

            @Override
            public void onItemFinish(int position) {
                getUpdateCartOrderStatus6.id = list.get(position).id;
                getUpdateCartOrderStatus6.latitude = BaseApplication.BasePreferences.readLat();
                getUpdateCartOrderStatus6.longitude = BaseApplication.BasePreferences.readLng();
                getUpdateCartOrderStatus6.execute();
            }

            @Override
            public void onItem(int position) {
                // The detail screen receives the order id under the extra key "id".
                startActivity(new Intent(getActivity(), TakeoutDetailActivity.class).putExtra("id",list.get(position).id));
            }
        });
    }
    /**
     * @param type  0为刷新（页码重置为1），1为上拉加载更多
     */
    private void initData(boolean flag, int type){
        // A load-more keeps the page that onLoadMore has already raised; only a refresh goes back
        // to page 1.
        if(type == 0){
            //0刷新，1上拉加载更多
            page = 1;
        }
        // The rider id and location are read again on every call, so each request carries the
        // latest stored values.
        if(status.equals("0")) {
            getSelectCartAllOrder.riderId = BaseApplication.BasePreferences.readUID();
            getSelectCartAllOrder.latitude = BaseApplication.BasePreferences.readLat();
            getSelectCartAllOrder.longitude = BaseApplication.BasePreferences.readLng();
            getSelectCartAllOrder.pageNo = page;
            getSelectCartAllOrder.execute(type,flag);
        }else{
            getCartOrderSelectByRiderId.riderId = BaseApplication.BasePreferences.readUID();
            getCartOrderSelectByRiderId.latitude  = BaseApplication.BasePreferences.readLat();
            getCartOrderSelectByRiderId.longitude = BaseApplication.BasePreferences.readLng();
            getCartOrderSelectByRiderId.cartOrderStatus = status;
            getCartOrderSelectByRiderId.pageNo = page;
            getCartOrderSelectByRiderId.execute(type,flag);
        }


    }

    @Override
    public void onClick(View v) {
        // This maps the three tab layouts to indexes 0, 1 and 2 for clearColor. Other view ids are
        // ignored.
        switch (v.getId()){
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
     * All three tabs are first reset to the black333 text colour with a hidden underline, then the
     * chosen one is highlighted. Index 0 maps to status "0", 1 to "1", and 2 to "6". An index
     * outside 0 to 2 leaves no tab highlighted and keeps the old status, but still reloads.
     */
    private void clearColor(int index){
        orderToBeReceivedLine.setVisibility(View.INVISIBLE);
        haveInHandLine.setVisibility(View.INVISIBLE);
        completedLine.setVisibility(View.INVISIBLE);
        orderToBeReceivedTv.setTextColor(getResources().getColor(R.color.black333));
        haveInHandTv.setTextColor(getResources().getColor(R.color.black333));
        completedTv.setTextColor(getResources().getColor(R.color.black333));
        switch (index){
            case 0:
                orderToBeReceivedLine.setVisibility(View.VISIBLE);
                orderToBeReceivedTv.setTextColor(getResources().getColor(R.color.mainColor));
                status = "0";
                break;
            case 1:
                haveInHandLine.setVisibility(View.VISIBLE);
                haveInHandTv.setTextColor(getResources().getColor(R.color.mainColor));
                status = "1";
                break;
            case 2:
                completedLine.setVisibility(View.VISIBLE);
                completedTv.setTextColor(getResources().getColor(R.color.mainColor));
                status = "6";
                break;
        }
        initData(true,0);
    }
    /**
     * This single callback lets code holding takeoutOrderF reload the current tab from page 1.
     */
    public interface TakeoutOrderF{
        void refreshData();
    }

}
