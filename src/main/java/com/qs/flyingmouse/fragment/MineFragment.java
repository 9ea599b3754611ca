/*
 * Drives the profile tab. After the activity is created, it sets up swipe-to-refresh, and initData
 * sends three requests: share content, the support phone number and the user's profile. Their
 * callbacks fill the title, des, url and tel fields and the profile views. initData runs again on
 * every onResume and every refresh. onClick sends each row to its action: the share dialog, phone
 * change, dialing support, the about page, a logout confirmation or the wallet.
 */
package com.qs.flyingmouse.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.activity.BannerWebActivity;
import com.qs.flyingmouse.activity.LoginActivity;
import com.qs.flyingmouse.activity.MainActivity;
import com.qs.flyingmouse.activity.MyWalletActivity;
import com.qs.flyingmouse.activity.UpdatePhoneOneActivity;
import com.qs.flyingmouse.conn.Conn;
import com.qs.flyingmouse.conn.GetSelectPhone;
import com.qs.flyingmouse.conn.GetSelectUser;
import com.qs.flyingmouse.conn.GetWXShare;
import com.qs.flyingmouse.dialog.EmptyDialog;
import com.qs.flyingmouse.dialog.ShareDialog;
import com.qs.flyingmouse.util.AppManager;
import com.qs.flyingmouse.view.VpSwipeRefreshLayout;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.fragment.AppV4Fragment;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

public class MineFragment extends AppV4Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    @BoundView(value = R.id.mine_srll)
    private VpSwipeRefreshLayout mineSrll;
    @BoundView(R.id.mine_iv)
    private ImageView mineIv;
    @BoundView(R.id.mine_name_tv)
    private TextView mineNameTv;
    @BoundView(value = R.id.mine_share_rl, isClick = true)
    private RelativeLayout mineShareRl;
    @BoundView(value = R.id.mobile_phone_rl, isClick = true)
    private RelativeLayout mobilePhoneRl;
    @BoundView(R.id.mine_tel_tv)
    private TextView mineTelTv;
    @BoundView(value = R.id.my_customer_service_rl, isClick = true)
    private RelativeLayout myCustomerServiceRl;
    @BoundView(value = R.id.check_your_wallet_tv, isClick = true)
    private TextView checkYourWalletTv;
    @BoundView(value = R.id.about_us_rl, isClick = true)
    private RelativeLayout aboutUsRl;
    @BoundView(value = R.id.exit_login_tv, isClick = true)
    private TextView exitLoginTv;

    @Override
    protected int layoutId() {
        return R.layout.fragment_mine;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    private GetSelectUser getSelectUser = new GetSelectUser(new AsyCallBack<GetSelectUser.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectUser.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            // Loads the avatar cropped to a circle, and shows R.mipmap.touxiang while it loads and
            // if the load fails.
            Glide.with(getActivity()).load(info.img).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.touxiang).error(R.mipmap.touxiang).into(mineIv);
            mineNameTv.setText(info.nickName);
            // Masks numbers longer than 10 characters as the first 3 and last 4 characters around
            // "****", for example "12345678901" becomes "123****8901". Shorter numbers leave the
            // label unchanged.
            if (info.tel.length() > 10) {
                String front = info.tel.substring(0, 3);
                String behind = info.tel.substring(info.tel.length() - 4, info.tel.length());
                mineTelTv.setText(front + "****" + behind);
            }
            //保存手机号
            BaseApplication.BasePreferences.saveMobile(info.tel);
        }
    });

    private void initData() {
        // The share request and the phone request both use the fixed id "2", while the profile
        // request uses the UID from preferences.
        getWXShare.id = "2";
        getWXShare.execute();
        getSelectPhone.id = "2";
        getSelectPhone.execute();
        getSelectUser.id = BaseApplication.BasePreferences.readUID();
        getSelectUser.execute();
    }

    private void initView() {
        mineSrll.setOnRefreshListener(this);
        mineSrll.setColorSchemeResources(R.color.mainColor);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityCreated also calls initData, and onResume follows it, so the first display
        // sends each request twice.
        initData();
    }


    private ShareDialog dialog;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_share_rl://分享好友
                // The dialog is built once and reused. Its callbacks read title, des and url when
                // tapped, so they use the latest share response, or empty strings if none has
                // arrived.
                if (dialog == null) {
                    dialog = new ShareDialog(getActivity()) {
                        @Override
                        protected void weixin() {
                            if (!BaseApplication.mWxApi.isWXAppInstalled()) {
                                UtilToast.show("您还未安装微信客户端");
                                return;
                            }
                            //分享给好友
                            BaseApplication.wxShare.share(0, title, des, url);

                        }

                        @Override
                        protected void pengyouquan() {
                            if (!BaseApplication.mWxApi.isWXAppInstalled()) {
                                UtilToast.show("您还未安装微信客户端");
                                return;
                            }
                            BaseApplication.wxShare.share(1, title, des, url);
                        }
                    };
                }
                dialog.show();
                break;
            case R.id.mobile_phone_rl://更改手机号
                startVerifyActivity(UpdatePhoneOneActivity.class);
                break;
            case R.id.my_customer_service_rl://联系客服
                // tel is empty until GetSelectPhone answers, so an early tap opens the dialer with
                // no number.
                onCall(tel);
                break;
            case R.id.about_us_rl://关于我们
                Intent intent = new Intent(getActivity(), BannerWebActivity.class);
                intent.putExtra("linkurl", Conn.SERVICE + Conn.ABOUT_US);
                intent.putExtra("title", "关于我们");
                startActivity(intent);
                break;
            case R.id.exit_login_tv://退出登陆
                EmptyDialog logoutDialog = new EmptyDialog(getActivity()) {
                    @Override
                    protected void onLeft() {

                    }

                    @Override
                    protected void onRight() {
                        // Logout clears the stored UID, opens the login screen, clears the tag and
                        // then finishes MainActivity, in that order.
                        BaseApplication.BasePreferences.saveUID("");
                        startVerifyActivity(LoginActivity.class);
                        BaseApplication.setTagUtils.clearTag();
                        AppManager.getAppManager().finishActivity(MainActivity.class);
                    }
                };
                logoutDialog.setTitle("确定要退出此账号么？");
                logoutDialog.setLeftText("取消");
                logoutDialog.setRightText("确定");
                logoutDialog.show();
                break;
            case R.id.check_your_wallet_tv://查看钱包
                startVerifyActivity(MyWalletActivity.class);
                break;
        }
    }

    @Override
    public void onRefresh() {
        initData();
        // The spinner stops as soon as the requests are sent, before any response arrives.
        mineSrll.setRefreshing(false);
    }

    /**
     * Share fields start as empty strings, and the GetWXShare callback overwrites them.
     */
    private String title = "";
    private String des = "";
    private String url = "";


    //Fragment 内获取分享信息
    private GetWXShare getWXShare = new GetWXShare(new AsyCallBack<GetWXShare.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetWXShare.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            title = info.title;
            des = info.des;
            url = info.url;
        }
    });


    private String tel = "";
    private GetSelectPhone getSelectPhone = new GetSelectPhone(new AsyCallBack<GetSelectPhone.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectPhone.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            tel = info.tel;
        }
    });

    public void onCall(String mobile) {
        // Opening the dialer needs no CALL_PHONE permission, so it opens whether or not that is
        // granted.
        callDirectly(mobile);
    }

    private void callDirectly(String mobile) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + mobile));
        // If no app can handle ACTION_DIAL, the tap does nothing, whereas startActivity would
        // throw ActivityNotFoundException.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
