/*
 * Shows one delivery order, loaded by the id passed in the launching intent, and lets the rider
 * move it through its statuses. initData sends GetRunOrderDetail, and its success callback fills
 * the views and stores phone numbers, coordinates, status and voucher images in fields. It also
 * starts a track query that only logs. onClick reads the stored status to pick the next step: grab
 * the order, send a status-4 update, open the voucher upload screen, or send a code-checked
 * status-6 update. Their callbacks call initData, so the screen is redrawn from the server's
 * answer. The detail also reloads on each onResume and whenever another screen calls the static
 * orderDetailA hook.
 */
package com.qs.flyingmouse.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.bumptech.glide.Glide;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.conn.GetRunOrderDetail;
import com.qs.flyingmouse.conn.GetRunOrderGetOrder;
import com.qs.flyingmouse.conn.GetUpdateRunOrderStatus4;
import com.qs.flyingmouse.conn.GetUpdateRunOrderStatus6;
import com.qs.flyingmouse.dialog.CodeDialog;
import com.qs.flyingmouse.dialog.MapDialog;
import com.qs.flyingmouse.dialog.OrderMsgDialog;
import com.qs.flyingmouse.model.ImgIcon;
import com.qs.flyingmouse.util.Constants;
import com.qs.flyingmouse.util.SimpleOnTrackListener;
import com.qs.flyingmouse.view.BaseTitleBar;
import com.qs.flyingmouse.view.CornerTransform;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RunOrderDetailActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

    /**
     * Null whenever no instance is alive, because onDestroy clears it, so callers must check it
     * before calling refreshData.
     */
    public static RunOrderDetailActivity.RunOrderDetailA orderDetailA;

    public interface RunOrderDetailA {
        void refreshData();
    }

    /**
     * The ids marked isClick = true below are exactly the ones onClick handles; the other bound
     * views are only written to by the detail callback.
     */
    @BoundView(value = R.id.runOrderDetail_titleBar)
    private BaseTitleBar runOrderDetailTitleBar;
    @BoundView(value = R.id.runOrderDetail_type_tv)
    private TextView runOrderDetailTypeTv;
    @BoundView(value = R.id.runDetail_topCall_ll)
    private LinearLayout runDetailTopCallLl;
    @BoundView(isClick = true, value = R.id.contact_faUser_ll)
    private LinearLayout contactFaUserLl;
    @BoundView(isClick = true, value = R.id.contact_shouUser_ll)
    private LinearLayout contactShouUserLl;
    @BoundView(value = R.id.runDetail_ordernum_tv)
    private TextView runDetailOrdernumTv;
    @BoundView(isClick = true, value = R.id.runDetail_order_number_copy_tv)
    private TextView runDetailCopyOrdernumTv;
    @BoundView(value = R.id.runDetail_weight_tv)
    private TextView runDetailWeightTv;
    @BoundView(value = R.id.runDetail_order_mileage_tv)
    private TextView runDetailOrderMileageTv;
    @BoundView(value = R.id.runDetail_item_type_tv)
    private TextView runDetailItemTypeTv;
    @BoundView(value = R.id.runDetail_order_time_tv)
    private TextView runDetailOrderTimeTv;
    @BoundView(isClick = true, value = R.id.runDetail_start_daohang_ll)
    private LinearLayout runDetailStartDaohangLl;
    @BoundView(value = R.id.runDetail_start_address_tv)
    private TextView runDetailStartAddressTv;
    @BoundView(isClick = true, value = R.id.runDetail_end_daohang_ll)
    private LinearLayout runDetailEndDaohangLl;
    @BoundView(value = R.id.runDetail_end_address_tv)
    private TextView runDetailEndAddressTv;
    @BoundView(value = R.id.runDetail_remarks_tv)
    private TextView runDetailRemarksTv;
    @BoundView(value = R.id.runDetail_basic_running_expenses_tv)
    private TextView runDetailBasicRunningExpensesTv;
    @BoundView(value = R.id.runDetail_distance_charge_tv)
    private TextView runDetailDistanceChargeTv;
    @BoundView(value = R.id.runDetail_weight_charge_tv)
    private TextView runDetailWeightChargeTv;
    @BoundView(value = R.id.runDetail_total_revenue_tv)
    private TextView runDetailTotalRevenueTv;
    @BoundView(value = R.id.runDetail_bottom)
    private LinearLayout runDetailBottom;
    @BoundView(isClick = true, value = R.id.runDetail_bottom_call_ll)
    private LinearLayout runDetailBottomCallLl;
    @BoundView(value = R.id.runDetail_bottom_call_tv)
    private TextView runDetailBottomCallTv;
    @BoundView(isClick = true, value = R.id.runDetail_btn_tv)
    private TextView runDetailBtnTv;
    @BoundView(value = R.id.runDetail_pickup_code_tv)
    private TextView runDetailPickupCodeTv;
    @BoundView(value = R.id.runDetail_pickup_code_ll)
    private LinearLayout runDetailPickupCodeLl;
    @BoundView(value = R.id.pingzheng_ll)
    private LinearLayout pingzhengLl;
    @BoundView(isClick = true, value = R.id.voucher_iv)
    private ImageView voucherIv;

    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mlocationClient;
    /**
     * Filled by onLocationChanged; the two string fields stay empty until the first location fix
     * arrives.
     */
    private LatLng currentLocation;
    private String latitude = "";
    private String longitude = "";

    /**
     * Sender (fa_) and receiver (shou_) coordinates, kept as the server's strings and passed
     * unchanged to the navigation helpers in onClick.
     */
    public String fa_latitude;
    public String fa_longitude;
    public String shou_latitude;
    public String shou_longitude;
    private RouteSearch routeSearch;
    private String riderId = "";
    private RouteSearch.RideRouteQuery query;

    private GetRunOrderDetail.Info detailInfo;
    /**
     * Empty until the first detail load, so dialing before then opens the dialer with a bare
     * "tel:" URI.
     */
    private String fa_tel = "", shou_tel = "";
    /**
     * runOrderId is the displayed order number that the copy button puts on the clipboard, while
     * id from the intent is the key sent with every request.
     */
    private String runOrderId = "";
    private String id = "";
    /**
     * Drives onClick; while it is still empty, the main button matches no branch and the bottom
     * call button dials fa_tel.
     */
    private String runOrderStatus = "";
    private String shou_addressStr = "", fa_addressStr = "";

    private AMapTrackClient aMapTrackClient;

    /**
     * Images from the last detail load, handed to the full-screen viewer when the voucher is
     * tapped.
     */
    private ArrayList<ImgIcon> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_order_detail);
        id = getIntent().getStringExtra("id");
        initView();
        initData();
        // Static hook that other screens call to reload this detail. It is replaced on each
        // onCreate, so it points at the latest instance, and it is cleared in onDestroy.
        orderDetailA = new RunOrderDetailA() {
            @Override
            public void refreshData() {
                initData();
            }
        };
    }

    /**
     * One request object is reused for every load, so id and status are written again before each
     * execute.
     */
    private void initData() {
        getRunOrderDetail.id = id;
        getRunOrderDetail.status = "1";
        getRunOrderDetail.execute();
    }

    private void initView() {
        runOrderDetailTitleBar.setBottomLineVisibility(View.GONE);
        runOrderDetailTitleBar.setBackgroundColor(getResources().getColor(R.color.blue_00adfe));
        runOrderDetailTitleBar.setLeftImageResource(R.mipmap.back_b, 15, 31);
        runOrderDetailTitleBar.setTitleColor(getResources().getColor(R.color.white));
        runOrderDetailTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        aMapTrackClient = new AMapTrackClient(getApplicationContext());
        // 设置数据采集和上传的周期
        aMapTrackClient.setInterval(1, 5);
        // 设置定位缓存数据的条数。
        aMapTrackClient.setCacheSize(20);
        // 设置定位模式
        aMapTrackClient.setLocationMode(1);

        init();
    }

    /**
     * The null check makes repeat calls harmless, so only one location client is ever created and
     * started, and onDestroy can stop it.
     */
    private void init() {
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);

            //启动定位
            mlocationClient.startLocation();
        }
    }

    /**
     * Success handler for the detail request. It copies display text into the views, then saves
     * what the click handlers need later: phones, address strings, coordinates and status. It then
     * sets visibility from the status.
     */
    private GetRunOrderDetail getRunOrderDetail = new GetRunOrderDetail(new AsyCallBack<GetRunOrderDetail.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetRunOrderDetail.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            detailInfo = info;
            // Money fields get a currency sign prefixed to the raw server text; no number
            // formatting is done here.
            runDetailOrdernumTv.setText(info.runOrderId);
            runDetailWeightTv.setText(info.freightWeight);
            runDetailOrderMileageTv.setText(info.kilometre);
            runDetailItemTypeTv.setText(info.category);
            runDetailOrderTimeTv.setText(info.createTime);
            runDetailStartAddressTv.setText(info.fa_address);
            runDetailEndAddressTv.setText(info.shou_address);
            runDetailBasicRunningExpensesTv.setText("￥" + info.runMoney);
            runDetailDistanceChargeTv.setText("￥" + info.kmMoney);
            runDetailWeightChargeTv.setText("￥" + info.kgMoney);
            runDetailTotalRevenueTv.setText("￥" + info.money);
            fa_tel = info.fa_tel;
            shou_tel = info.shou_tel;
            shou_addressStr = info.shou_addressStr;
            fa_addressStr = info.fa_addressStr;
            // An empty remark is replaced by a placeholder text, so the row never shows blank.
            if (info.remarks.equals("")) {
                runDetailRemarksTv.setText("未填写备注");
            } else {
                runDetailRemarksTv.setText(info.remarks);
            }
            runOrderId = info.runOrderId;
            fa_latitude = info.fa_latitude;
            fa_longitude = info.fa_longitude;
            shou_latitude = info.shou_latitude;
            shou_longitude = info.shou_longitude;

            runOrderStatus = info.runOrderStatus;
            // Runs on every successful load, so each refresh repeats the terminal and latest-point
            // query.
            initLocation();

            // Visibility is reset to a default before the switch, so views shown for an earlier
            // status are hidden again when a reload returns a different one.
            runDetailBottom.setVisibility(View.VISIBLE);
            runDetailTopCallLl.setVisibility(View.GONE);
            runDetailPickupCodeLl.setVisibility(View.GONE);
            // A status outside these five changes no label, so the title and button keep the text
            // of the previous load while the bottom bar stays visible.
            switch (info.runOrderStatus) {
                //待接单 3、取货中 4、已取货 5、送货中 6、已完成
                case "1":
                    runOrderDetailTypeTv.setText("待接单");
                    runDetailBottomCallTv.setText("联系发货人");
                    runDetailBtnTv.setText("立即抢单");
                    break;
                case "3":
                    runOrderDetailTypeTv.setText("取货中");
                    runDetailBottomCallTv.setText("联系发货人");
                    runDetailBtnTv.setText("确认到达");
                    break;
                case "4":
                    runOrderDetailTypeTv.setText("已取货");
                    runDetailBottomCallTv.setText("联系发货人");
                    runDetailBtnTv.setText("拍照取货");
                    break;
                case "5":
                    runOrderDetailTypeTv.setText("送货中");
                    runDetailBottomCallTv.setText("联系收货人");
                    // In delivery the top contact row appears, but its receiver entry is hidden,
                    // leaving only the sender contact there while the bottom button calls the
                    // receiver.
                    runDetailTopCallLl.setVisibility(View.VISIBLE);
                    contactShouUserLl.setVisibility(View.GONE);
                    runDetailBtnTv.setText("确认完成");
                    break;
                case "6":
                    runOrderDetailTypeTv.setText("已完成");
                    // Completed orders hide the whole action bar and show the pickup code from the
                    // server instead.
                    runDetailBottom.setVisibility(View.GONE);
                    runDetailTopCallLl.setVisibility(View.VISIBLE);
                    contactShouUserLl.setVisibility(View.VISIBLE);
                    runDetailPickupCodeLl.setVisibility(View.VISIBLE);
                    runDetailPickupCodeTv.setText(info.code);
                    break;
            }

            // The voucher photo exists only from status 5 on. skipMemoryCache(true) stops Glide
            // from reusing its in-memory copy, so a reload fetches the image again.
            if (info.runOrderStatus.equals("5") || info.runOrderStatus.equals("6")) {
                pingzhengLl.setVisibility(View.VISIBLE);
                CornerTransform transformation = new CornerTransform(RunOrderDetailActivity.this.context,
                        dip2px(RunOrderDetailActivity.this.context, 10));
                transformation.setExceptCorner(false, false, false, false);
                Glide.with(RunOrderDetailActivity.this.context).load(info.image).skipMemoryCache(true)
                        .transform(transformation).into(voucherIv);
            } else {
                pingzhengLl.setVisibility(View.GONE);
            }

            // The list is cleared and refilled rather than appended to, so repeated reloads do not
            // pile up duplicate images.
            list.clear();
            list.addAll(info.list);
        }
    });

    /**
     * Grab-order request, sent from onClick while the status is "1", with the rider's uid and the
     * order id.
     */
    private GetRunOrderGetOrder getOrder = new GetRunOrderGetOrder(new AsyCallBack<GetRunOrderGetOrder.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetRunOrderGetOrder.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // obj == 0 is treated as a grab that went through, so the detail reloads to show the
            // new status. Any other value shows the server's toast in a dialog that cannot be
            // dismissed except by its button, which only closes it.
            if (info.obj == 0) {
                initData();
            } else {
                OrderMsgDialog dialog = new OrderMsgDialog(RunOrderDetailActivity.this) {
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
        public void onFail(final String msg, int type) throws Exception {
            super.onFail(msg, type);
            OrderMsgDialog dialog = new OrderMsgDialog(RunOrderDetailActivity.this) {
                @Override
                public void onSubmit() {
                    initData();
                    cancel();
                }
            };
            dialog.setMsg(msg);
            dialog.setBtnText("去完成");
            dialog.show();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
            initData();
        }
    });

    /**
     * Request for the step after status "3"; it reloads on success so the button and labels move
     * on to the status-4 layout.
     */
    private GetUpdateRunOrderStatus4 getUpdateRunOrderStatus4 = new GetUpdateRunOrderStatus4(new AsyCallBack<Object>() {

        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Copies the given text as plain text under a fixed label and confirms with a toast; an empty
     * string is copied as well.
     */
    public void setClipboard(String copyStr) {
        // 获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", copyStr);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        UtilToast.show("复制成功");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_faUser_ll:
                onCall(fa_tel);
                break;
            case R.id.contact_shouUser_ll:
                onCall(shou_tel);
                break;
            case R.id.voucher_iv:
                // A shallow clone goes to the static holder, so the next detail load, which clears
                // list, does not empty the list the viewer is showing.
                BaseApplication.list = (ArrayList<ImgIcon>) list.clone();
                startActivity(new Intent(RunOrderDetailActivity.this, BigIconActivity.class).putExtra("position", 0));
                break;
            case R.id.runDetail_order_number_copy_tv:
                setClipboard(runOrderId);
                break;
            case R.id.runDetail_end_daohang_ll:
                // Both navigation callbacks get the receiver's coordinates and address string; the
                // other case below passes the sender's instead.
                new MapDialog(this) {
                    @Override
                    protected void baidu() {
                        BaseApplication.baiduNavagition(RunOrderDetailActivity.this, shou_latitude, shou_longitude, shou_addressStr, "riding");
                    }

                    @Override
                    protected void gaode() {
                        BaseApplication.goGaodeMap(RunOrderDetailActivity.this, shou_latitude, shou_longitude, shou_addressStr, "3");
                    }
                };
                break;
            case R.id.runDetail_start_daohang_ll:
                new MapDialog(this) {
                    @Override
                    protected void baidu() {
                        BaseApplication.baiduNavagition(RunOrderDetailActivity.this, fa_latitude, fa_longitude, fa_addressStr, "riding");
                    }

                    @Override
                    protected void gaode() {
                        BaseApplication.goGaodeMap(RunOrderDetailActivity.this, fa_latitude, fa_longitude, fa_addressStr, "3");
                    }
                };
                break;
            case R.id.runDetail_bottom_call_ll:
                // Matches the labels set in the detail callback: status 5 calls the receiver, and
                // every other status calls the sender.
                if (runOrderStatus.equals("5")) {
                    onCall(shou_tel);
                } else {
                    onCall(fa_tel);
                }
                break;
            case R.id.runDetail_btn_tv:
                // The next action depends only on the status saved by the last detail load, so a
                // tap before a load finishes acts on the old status.
                if (runOrderStatus.equals("1")) {
                    // The rider id comes from the uid saved in preferences and is sent along with
                    // the order id from the intent.
                    getOrder.riderId = BaseApplication.BasePreferences.readUID();
                    getOrder.id = id;
                    getOrder.execute();
                } else if (runOrderStatus.equals("3")) {
                    getUpdateRunOrderStatus4.id = id;
                    getUpdateRunOrderStatus4.execute();
                } else if (runOrderStatus.equals("4")) {
                    // No request is sent here. The upload screen takes the order id, and onResume
                    // reloads the detail when the rider comes back, which picks up any status
                    // change.
                    startActivity(new Intent(RunOrderDetailActivity.this, UploadVoucherActivity.class).putExtra("id", id));
                } else if (runOrderStatus.equals("5")) {
                    // The dialog cannot be cancelled; the entered code is sent as typed with the
                    // order id, and the server's reply is shown through onEnd.
                    CodeDialog codeDialog = new CodeDialog(this) {
                        @Override
                        public void onSubmit(String codes) {
                            getUpdateRunOrderStatus6.id = RunOrderDetailActivity.this.id;
                            getUpdateRunOrderStatus6.code = codes;
                            getUpdateRunOrderStatus6.execute();
                        }
                    };
                    codeDialog.setCancelable(false);
                    codeDialog.show();
                } else if (runOrderStatus.equals("6")) {
                    onCall(shou_tel);
                }
                break;
        }
    }

    /**
     * Completion request; a success reloads the detail, which then hides the action bar and shows
     * the pickup code.
     */
    private GetUpdateRunOrderStatus6 getUpdateRunOrderStatus6 = new GetUpdateRunOrderStatus6(new AsyCallBack<Object>() {

        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Opening the dialer needs no CALL_PHONE permission, so it opens whether or not that is
     * granted.
     */
    public void onCall(String mobile) {
        callDirectly(mobile);
    }

    /**
     * Uses ACTION_DIAL, which only fills in the number. If no app can handle it, resolveActivity
     * returns null and the tap does nothing, with no message.
     */
    private void callDirectly(String mobile) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + mobile);
        intent.setData(data);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Each fix overwrites the stored position; the doubles are turned into strings by
     * concatenation, e.g. 30.5 becomes "30.5".
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        currentLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        latitude = currentLocation.latitude + "";
        longitude = currentLocation.longitude + "";
    }

    private boolean isFirst = true;

    /**
     * Two chained async queries: find the terminal by name under the service id, then ask for that
     * terminal's latest point. Every outcome, success or failure, is only written to the log.
     */
    private void initLocation() {
        long serviceId = 216534L;
        aMapTrackClient.queryTerminal(new QueryTerminalRequest(serviceId, Constants.TERMINAL_NAME),
                new SimpleOnTrackListener() {
                    @Override
                    public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
                        if (queryTerminalResponse.isSuccess()) {
                            long terminalId = queryTerminalResponse.getTid();
                            // A tid of zero or less is taken to mean that no terminal exists, so
                            // the point query is skipped.
                            if (terminalId > 0) {
                                aMapTrackClient.queryLatestPoint(new LatestPointRequest(serviceId, terminalId),
                                        new SimpleOnTrackListener() {
                                            @Override
                                            public void onLatestPointCallback(LatestPointResponse latestPointResponse) {
                                                if (latestPointResponse.isSuccess()) {
                                                    Point point = latestPointResponse.getLatestPoint().getPoint();
                                                    Log.e("查询实时位置成功，实时位置：", pointToString(point));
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
     * Builds a readable log line from a track point. The point's time is taken as epoch
     * milliseconds and formatted in the device's default locale and time zone.
     */
    private String pointToString(Point point) {

        double latitude = point.getLat();
        double longitude = point.getLng();
        long time = point.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String timeString = dateFormat.format(new Date(time));
        double accuracy = point.getAccuracy();
        return "{lat: " + latitude + ", " +
                "lng: " + longitude + ", " +  // 经度
                "上传时间: " + timeString + ", " +
                "定位精度" + accuracy + ", " +
                "其他属性参考文档...}";
    }

    /**
     * Writes to the error log under a fixed tag with a trailing newline; nothing is shown on
     * screen.
     */
    private void appendLogText(final String textToAppend) {
        Log.e("logText", textToAppend + "\n");

    }

    /**
     * Reloads on every return to the screen, e.g. after the voucher upload screen or the dialer
     * closes. On first open this comes right after the load started in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Neither the location client nor the static hook may keep a closed screen alive.
        mlocationClient.stopLocation();
        mlocationClient.onDestroy();
        orderDetailA = null;
    }

    /**
     * Multiplies by screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel: 10 dp at density 1.5 gives 15.5 and then 15, and at density 3.0 it gives 30.5 and
     * then 30.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
