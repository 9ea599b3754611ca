/*
 * Shows one takeout delivery order to a rider and moves it through its delivery steps. On create
 * it reads the order id from the intent, builds the product list and the location clients, then
 * fetches the order with the saved coordinates. The fetch callback fills the views, picks the
 * action button's label from the status code, and stores the status, phone numbers and shop and
 * customer coordinates in fields. The action button, contact rows and route rows read those
 * fields, so they act on whatever the last fetch returned. Each status request, on success,
 * refetches the order and asks the order list fragment, if it exists, to refresh.
 */
package com.qs.flyingmouse.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.adapter.TakeoutOrderProductAdapter;
import com.qs.flyingmouse.conn.GetCartGetOrder;
import com.qs.flyingmouse.conn.GetCartOrderSelectById;
import com.qs.flyingmouse.conn.GetUpdateCartOrderStatus4;
import com.qs.flyingmouse.conn.GetUpdateCartOrderStatus5;
import com.qs.flyingmouse.conn.GetUpdateCartOrderStatus6;
import com.qs.flyingmouse.dialog.MapDialog;
import com.qs.flyingmouse.dialog.OrderMsgDialog;
import com.qs.flyingmouse.fragment.TakeoutOrderFragment;
import com.qs.flyingmouse.model.ProductItem;
import com.qs.flyingmouse.util.Constants;
import com.qs.flyingmouse.util.SimpleOnTrackListener;
import com.qs.flyingmouse.view.BaseTitleBar;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptRecycler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for the bound views and as the listener for the location client
 * started in init.
 */
public class TakeoutDetailActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

    // AMap track service id (placeholder)
    private static final long TRACK_SERVICE_ID = 0L;

    /**
     * Each field below is bound to the layout view with the given id; the ids of fields marked
     * isClick are the ones onClick switches on.
     */
    @BoundView(R.id.takeout_order_detail_titleBar)
    private BaseTitleBar takeoutOrderDetailTitleBar;
    @BoundView(R.id.takeoutDetail_topCall_ll)
    private LinearLayout takeoutDetailTopCallLl;
    @BoundView(R.id.takeoutDetail_time_tv)
    private TextView takeoutDetailTimeTv;
    @BoundView(R.id.takeoutDetail_orderType_tv)
    private TextView takeoutDetailOrderTypeTv;
    @BoundView(R.id.takeoutDetail_number_tv)
    private TextView takeoutDetailNumberTv;
    @BoundView(R.id.takeoutDetail_order_number_tv)
    private TextView takeoutDetailOrdernumTv;
    @BoundView(R.id.takeoutDetail_remarks_info_tv)
    private TextView takeoutDetailRemarksTv;
    @BoundView(isClick = true,value = R.id.takeoutDetail_order_number_copy_tv)
    private TextView takeoutDetailOrderNumberCopyTv;
    @BoundView(R.id.takeoutDetail_caterer_tv)
    private TextView userInfoTv;
    @BoundView(R.id.takeoutOrderDetail_userAddress_tv)
    private TextView userAddressTv;
    @BoundView(R.id.takeoutDetail_order_time_tv)
    private TextView takeoutDetailOrderTimeTv;
    @BoundView(R.id.takeoutOrderDetail_shopAddress_tv)
    private TextView shopAddressTv;
    @BoundView(R.id.takeoutOrderDetail_shopName_tv)
    private TextView takeoutOrderDetailShopNameTv;
    @BoundView(isClick = true,value = R.id.takeoutOrderDetail_song_right)
    private LinearLayout takeoutOrderDetailSongRight;
    @BoundView(R.id.takeoutOrderDetail_song_distance_tv)
    private TextView takeoutOrderDetailSongDistanceTv;
    @BoundView(isClick = true,value = R.id.takeoutOrderDetail_qu_right)
    private LinearLayout takeoutOrderDetailQuRight;
    @BoundView(R.id.takeoutOrderDetail_qu_distance_tv)
    private TextView takeoutOrderDetailQuDistanceTv;
    @BoundView(R.id.takeoutDetail_rv)
    private AppAdaptRecycler takeoutDetailRv;
    @BoundView(R.id.takeoutDetail_distribution_fee_tv)
    private TextView takeoutDetailDistributionFeeTv;
    @BoundView(R.id.takeoutDetail_call_tv)
    private TextView takeoutDetailCallTv;
    @BoundView(isClick = true,value = R.id.takeoutDetail_btn_tv)
    private TextView takeoutDetailBtnTv;
    @BoundView(isClick = true,value = R.id.takeoutDetail_call_ll)
    private LinearLayout takeoutDetailCallLl;
    @BoundView(R.id.takeoutDetail_btn_ll)
    private LinearLayout takeoutDetailBtnLl;
    @BoundView(isClick = true,value = R.id.contact_the_merchant_ll)
    private LinearLayout contactTheMerchantLl;
    @BoundView(isClick = true,value = R.id.contact_user_ll)
    private LinearLayout contactUserLl;

    /**
     * Created in initView, which runs before initData, because the fetch callback clears and
     * refills it.
     */
    private TakeoutOrderProductAdapter adapter;
    private LatLng currentLocation;
    /**
     * Updated by onLocationChanged; the order requests instead send the coordinates read from
     * BasePreferences.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Holds the products of the latest fetch.
     */
    private List<ProductItem> list = new ArrayList<>();
    /**
     * Fetches one order by id and renders it; it also refreshes every field that onClick depends
     * on.
     */
    private GetCartOrderSelectById getCartOrderSelectById = new GetCartOrderSelectById(new AsyCallBack<GetCartOrderSelectById.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetCartOrderSelectById.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            takeoutDetailNumberTv.setText("#" + info.orderNumber);
            takeoutDetailOrdernumTv.setText(info.cartOrderId);
            // An empty remark is shown as a fixed placeholder text rather than a blank line.
            if (info.remarks.equals("")) {
                takeoutDetailRemarksTv.setText("未填写");
            } else {
                takeoutDetailRemarksTv.setText(info.remarks);
            }
            userInfoTv.setText(info.name);
            userAddressTv.setText(info.address);
            takeoutDetailOrderTimeTv.setText(info.createTime);
            takeoutOrderDetailShopNameTv.setText(info.businessName);
            shopAddressTv.setText(info.businessAddress);

            // The distance values are shown with a km suffix, so a length of 2.5 is displayed as
            // 2.5km.
            takeoutOrderDetailQuDistanceTv.setText(info.length + "km");

            takeoutOrderDetailSongDistanceTv.setText(info.addressLength + "km");

            takeoutDetailDistributionFeeTv.setText("￥" + info.riderOrderMoney);

            // Both the list and the adapter are cleared before refilling, so a refetch after a
            // status change replaces the rows instead of appending duplicates.
            list.clear();
            adapter.clear();
            list.addAll(info.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();

            // Stored before the branches below so that the next button press in onClick sends the
            // request that matches this status.
            cartOrderStatus = info.cartOrderStatus;

            // The in-progress layout is restored on every fetch, then the branches below override
            // it for their status.
            takeoutDetailBtnLl.setVisibility(View.VISIBLE);
            takeoutDetailTopCallLl.setVisibility(View.GONE);
            takeoutDetailCallTv.setText("联系商家");
            takeoutDetailTimeTv.setText("预计" + info.estimate + "送达");
            // Codes 7 and 12 wait for acceptance; 3, 4 and 5 are the three in-progress steps, each
            // with its own button label.
            if (info.cartOrderStatus.equals("7")||info.cartOrderStatus.equals("12")) {
                takeoutDetailBtnTv.setText("立即接单");
                takeoutDetailOrderTypeTv.setText("等待接单");
            } else if (info.cartOrderStatus.equals("3")) {
                takeoutDetailBtnTv.setText("确认到店");
                takeoutDetailOrderTypeTv.setText("外卖订单进行中");
            } else if (info.cartOrderStatus.equals("4")) {
                takeoutDetailBtnTv.setText("确认取货");
                takeoutDetailOrderTypeTv.setText("外卖订单进行中");
            } else if (info.cartOrderStatus.equals("5")) {
                takeoutDetailBtnTv.setText("确认送达");
                takeoutDetailOrderTypeTv.setText("外卖订单进行中");
                // At status 5 the bottom call row is relabelled, and onClick makes it dial the
                // customer instead of the merchant.
                contactTheMerchantLl.setVisibility(View.VISIBLE);
                takeoutDetailCallTv.setText("联系用户");
            } else {
                takeoutDetailOrderTypeTv.setText("外卖订单已完成");
                takeoutDetailTopCallLl.setVisibility(View.VISIBLE);
                contactUserLl.setVisibility(View.VISIBLE);
                takeoutDetailBtnLl.setVisibility(View.GONE);
                takeoutDetailTimeTv.setText(info.endTime + "送达");
            }
            // These values are kept for onClick, which copies the order id, dials phones and opens
            // routes from them.
            cartOrderId = info.cartOrderId;
            businessPhone = info.businessPhone;
            tel = info.tel;
            business_address = info.businessAddress;
            user_infoAddress = info.address;
            business_longitude = info.shop_longitude;
            business_latitude = info.shop_latitude;
            user_latitude = info.latitude;
            user_longitude = info.longitude;
        }


    });

    private String id = "";
    /**
     * Reads the order id from onCreate and the coordinates saved in BasePreferences; it is called
     * on create and again after each successful status change.
     */
    private void initData() {
        getCartOrderSelectById.id = id;
        getCartOrderSelectById.latitude = BaseApplication.BasePreferences.readLat();
        getCartOrderSelectById.longitude = BaseApplication.BasePreferences.readLng();
        getCartOrderSelectById.execute();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeout_detail);
        id = getIntent().getStringExtra("id");
        // The adapter and location clients must exist before the request below, whose callback
        // uses the adapter.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // mlocationClient is always created in init during onCreate, so it is set by the time this
        // runs.
        super.onDestroy();
        // The location client must not go on tracking, nor keep this closed screen as its listener.
        mlocationClient.stopLocation();
        mlocationClient.onDestroy();
    }

    private void initView() {
        // Back in the title bar closes the screen through this listener rather than through
        // onClick.
        takeoutOrderDetailTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        takeoutDetailRv.setLayoutManager(new LinearLayoutManager(TakeoutDetailActivity.this));
        adapter = new TakeoutOrderProductAdapter(TakeoutDetailActivity.this);
        takeoutDetailRv.setAdapter(adapter);

        // init must run first because initLocation uses the track client that init creates.
        init();
        initLocation();
    }
    private void init() {
        // The null check keeps one location client for the activity; it is started with
        // high-accuracy mode and reports to onLocationChanged.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置定位为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
        // Created on every call, outside the null check above.
        aMapTrackClient = new AMapTrackClient(getApplicationContext());
    }

    private void initLocation() {
        // Looks up the terminal by name, then queries that terminal's latest point; every outcome
        // is only written to the log.
        aMapTrackClient.queryTerminal(new QueryTerminalRequest(TRACK_SERVICE_ID, Constants.TERMINAL_NAME), new SimpleOnTrackListener() {
            @Override
            public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
                if (queryTerminalResponse.isSuccess()) {
                    long tid = queryTerminalResponse.getTid();
                    // A tid of zero or less means no terminal was found, so the second query is
                    // skipped.
                    if (tid > 0) {
                        aMapTrackClient.queryLatestPoint(new LatestPointRequest(TRACK_SERVICE_ID, tid), new SimpleOnTrackListener() {
                            @Override
                            public void onLatestPointCallback(LatestPointResponse latestPointResponse) {
                                if (latestPointResponse.isSuccess()) {
                                    Point latestPoint = latestPointResponse.getLatestPoint().getPoint();
                                    Log.e("查询实时位置成功，实时位置：", pointToString(latestPoint));
                                } else {
                                    appendLogText("查询实时位置失败，" + latestPointResponse.getErrorMsg());
                                }
                            }
                        });
                    } else {
                        appendLogText("终端不存在，请先使用轨迹上报示例页面创建终端和上报轨迹");
                    }
                } else {
                    appendLogText("终端查询失败，" + queryTerminalResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * Formats a track point for the log; the point time, read as milliseconds, is printed in the
     * device's time zone, e.g. lat 30.1 and lng 120.2 give a string starting {lat: 30.1, lng:
     * 120.2.
     */
    private String pointToString(Point point) {
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        sb.append("{")
                .append("lat: ").append(point.getLat())
                .append(", lng: ").append(point.getLng())
                .append(", 上传时间: ").append(dateFormat.format(new Date(point.getTime())))
                .append(", 定位精度").append(point.getAccuracy())
                .append(", 其他属性参考文档...}");
        return sb.toString();
    }

    /**
     * Writes at error level under the tag logText, with a trailing newline.
     */
    private void appendLogText(String text) {
        Log.e("logText", text + "\n");
    }

    private Marker locationMarker;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private AMapTrackClient aMapTrackClient;

    /**
     * Puts the text on the clipboard as plain text and confirms with a toast; onClick passes
     * cartOrderId, which is empty until the first fetch completes.
     */
    public void setClipboard(String copyStr) {
        ClipboardManager myClipboard = (ClipboardManager)
                getSystemService(CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("Label", copyStr);
        myClipboard.setPrimaryClip(myClip);
        UtilToast.show("复制成功");
    }

    /**
     * Sends the accept request for an order in status 7 or 12.
     */
    private GetCartGetOrder getOrder = new GetCartGetOrder(new AsyCallBack<GetCartGetOrder.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetCartGetOrder.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            // An obj of 0 is handled as an accepted order: the detail is reloaded and the order
            // list refreshed; any other value shows the server message in a dialog.
            if (info.obj==0){
                initData();
                if (TakeoutOrderFragment.takeoutOrderF != null) TakeoutOrderFragment.takeoutOrderF.refreshData();
            }else {

                // The dialog cannot be dismissed by back or outside touch, only by its button,
                // which cancels it.
                OrderMsgDialog orderMsgDialog = new OrderMsgDialog(TakeoutDetailActivity.this) {
                    @Override
                    public void onSubmit() {
                        cancel();

                    }
                };
                orderMsgDialog.setMsg(toast);
                orderMsgDialog.setBtnText("确定");
                orderMsgDialog.setCancelable(false);
                orderMsgDialog.show();
            }
        }

        // Shows the server message and reloads the order, so the screen reflects the server state.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
            initData();
        }
    });

    /**
     * Sent when the order is in status 5, after the rider presses the button labelled for that
     * step.
     */
    private GetUpdateCartOrderStatus6 getUpdateCartOrderStatus6 = new GetUpdateCartOrderStatus6(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData();
            if (TakeoutOrderFragment.takeoutOrderF != null) TakeoutOrderFragment.takeoutOrderF.refreshData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Sent when the order is in status 3; a successful reply reloads the order, whose new status
     * changes the button label.
     */
    private GetUpdateCartOrderStatus4 getUpdateCartOrderStatus4 = new GetUpdateCartOrderStatus4(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData();
            if (TakeoutOrderFragment.takeoutOrderF != null) TakeoutOrderFragment.takeoutOrderF.refreshData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Sent when the order is in status 4, with the same reload and list refresh as the other
     * status requests.
     */
    private GetUpdateCartOrderStatus5 getUpdateCartOrderStatus5 = new GetUpdateCartOrderStatus5(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData();
            if (TakeoutOrderFragment.takeoutOrderF != null) TakeoutOrderFragment.takeoutOrderF.refreshData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * cartOrderStatus starts empty so the equals checks in onClick match no branch before the
     * first fetch; the coordinate and phone fields start null until then.
     */
    public String cartOrderStatus="";
    public String cartOrderId="";
    public String business_longitude;
    public String business_latitude;
    public String business_address;
    public String user_latitude;
    public String user_longitude;
    public String user_infoAddress="";
    public String businessPhone;
    private String tel="";
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // left_ll is not one of the views bound in this class.
            case R.id.left_ll:
                finish();
                break;
            case R.id.takeoutDetail_btn_tv:
                // The request chosen depends only on the status stored by the last fetch, so each
                // press advances the order by one step.
                if (cartOrderStatus.equals("7")||cartOrderStatus.equals("12")){
                    getOrder.riderId = BaseApplication.BasePreferences.readUID();
                    getOrder.id=id;
                    getOrder.latitude=BaseApplication.BasePreferences.readLat();
                    getOrder.longitude=BaseApplication.BasePreferences.readLng();
                    getOrder.execute();
                }else if (cartOrderStatus.equals("3")){
                    getUpdateCartOrderStatus4.id = id;
                    getUpdateCartOrderStatus4.latitude=BaseApplication.BasePreferences.readLat();
                    getUpdateCartOrderStatus4.longitude=BaseApplication.BasePreferences.readLng();
                    getUpdateCartOrderStatus4.execute();
                }else if (cartOrderStatus.equals("4")){
                    getUpdateCartOrderStatus5.id = id;
                    getUpdateCartOrderStatus5.latitude=BaseApplication.BasePreferences.readLat();
                    getUpdateCartOrderStatus5.longitude=BaseApplication.BasePreferences.readLng();
                    getUpdateCartOrderStatus5.execute();
                }else if (cartOrderStatus.equals("5")){
                    getUpdateCartOrderStatus6.id = id;
                    getUpdateCartOrderStatus6.latitude=BaseApplication.BasePreferences.readLat();
                    getUpdateCartOrderStatus6.longitude=BaseApplication.BasePreferences.readLng();
                    getUpdateCartOrderStatus6.execute();
                }
                break;
            case R.id.takeoutDetail_call_ll:
               // At status 5 this row dials the customer; in every other status it dials the
               // merchant.
               if (cartOrderStatus.equals("5")){
                   onCall(tel);
               }else {
                   onCall(businessPhone);
               }
                break;
            case R.id.takeoutDetail_order_number_copy_tv:
                setClipboard(cartOrderId);
                break;
            // The row showing the shop distance routes to the shop coordinates; the row showing
            // the customer distance, handled next, routes to the customer address.
            case R.id.takeoutOrderDetail_qu_right:
                goAway(business_latitude,business_longitude,business_address);
                break;
            case R.id.takeoutOrderDetail_song_right:
                goAway(user_latitude,user_longitude,user_infoAddress);
                break;
            case R.id.contact_the_merchant_ll:
                onCall(businessPhone);
                break;
            case R.id.contact_user_ll:
                onCall(tel);
                break;
            default:
                break;
        }
    }



    /**
     * Lets the rider pick a map app; both choices receive the same latitude, longitude and
     * address.
     */
    private void goAway(final String lat,final String lng,final String address) {
        MapDialog mapDialog = new MapDialog(this) {
            @Override
            protected void baidu() {
                baiduNavagition(TakeoutDetailActivity.this,lat, lng,address);
            }

            @Override
            protected void gaode() {
                goGaodeMap(TakeoutDetailActivity.this,lat, lng,address);
            }
        };
        mapDialog.show();
    }

    /**
     * Opens a route to the given point in the AMap app through its URI scheme, only if that
     * package is installed; otherwise a toast says it is missing.
     */
    private void goGaodeMap(Context context, String latitude, String longtitude,String address){
        if (isInstallApk(context,"com.autonavi.minimap")){
            // The address is concatenated into the URI as given.
            Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + latitude + "&dlon=" + longtitude + "&dname=" + address + "&dev=0" + "&t=3");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        }else {
            Toast.makeText(context,"您尚未安装高德地图",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens riding directions in the Baidu map app through its URI scheme, starting the intent
     * from the passed context; if the package is absent it only shows a toast.
     */
    public static void baiduNavagition(Context context,String lat,String lon,String address){
        if (isInstallApk(context,"com.baidu.BaiduMap")){
            Intent intent = new Intent();
            String uriString = "baidumap://map/direction?destination=latlng:"+
                    lat+","+lon+"|name:"+ address +
                    "&mode=riding&src=com.baidu.BaiduMap";
            intent.setData(Uri.parse(uriString));
            context.startActivity(intent); //启动调用
        }else {
            Toast.makeText(context,"您尚未安装百度地图",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans the installed package list for an exact package name match and returns false when none
     * matches, including for an empty list.
     */
    public static boolean isInstallApk(Context context,String pkgname) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equals(pkgname))
                return true;
        }
        return false;
    }
    private boolean isFirst = true;
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        currentLocation = new LatLng(aMapLocation.getLatitude(),
                aMapLocation.getLongitude());
        latitude = currentLocation.latitude + "";
        longitude = currentLocation.longitude + "";

    }
    public void onCall(String tel) {
        // Opening the dialer needs no CALL_PHONE permission, so it opens whether or not that is
        // granted.
        callDirectly(tel);
    }
    /**
     * Opens the dialer prefilled with the number rather than placing the call; if no app resolves
     * the intent nothing happens and no message is shown.
     */
    private void callDirectly(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

}
