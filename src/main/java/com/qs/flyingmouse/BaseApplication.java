/*
 * Sets up process-wide services when the app starts and offers static helpers used across screens.
 * onCreate stores the application context, opens the "mrider" preference store, sets the HTTP read
 * timeout, starts push, WeChat and crash reporting, and wires a share listener that reports each
 * outcome and then closes WXEntryActivity. Helpers that read the static context, such as
 * getstatusBarHeight, work only after onCreate has run. The other helpers need no shared state: a
 * decimal input filter, regex checks, a device-derived ID, money formatting and launching map apps
 * for directions.
 */
package com.qs.flyingmouse;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.qs.flyingmouse.model.ImgIcon;
import com.qs.flyingmouse.share.OnResponseListener;
import com.qs.flyingmouse.share.WXShare;
import com.qs.flyingmouse.util.AppManager;
import com.qs.flyingmouse.util.SetTagUtils;
import com.qs.flyingmouse.wxapi.WXEntryActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zcx.helper.app.AppApplication;
import com.zcx.helper.app.AppInit;
import com.zcx.helper.http.Http;
import com.zcx.helper.util.UtilToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@AppInit(width = 720, name = "MouseRider", log = false, initialize = false)
public class BaseApplication extends AppApplication {

    /**
     * Assigned in onCreate and null until then, so any static helper that reads it must not run
     * earlier.
     */
    public static Context context;
    public static ArrayList<ImgIcon> list = new ArrayList<>();
    public static BasePreferences BasePreferences;
    public static SetTagUtils setTagUtils;
    public static IWXAPI mWxApi;
    public static String Code = "";
    public static int WeiXin = 0;

    public static WXShare wxShare;

    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps the application context, which lives as long as the process, so holding it in a
        // static field does not pin an activity.
        context = this.getApplicationContext();
        // One shared store for settings and login data; other code reaches it through this static
        // field.
        BasePreferences = new BasePreferences("mrider");
        Http.getInstance().readTimeout(30);
        //极光节点
        JPushInterface.setDebugMode(true);//是否显示debug日志
        JPushInterface.init(this);
        setTagUtils = new SetTagUtils();

        //微信APPID
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Registers the same app ID that was passed to createWXAPI, so the WeChat SDK can send
        // requests for this app.
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");

        /**
         * 第三个参数为SDK调试模式开关
         */
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        /**
         * 分享
         */
        wxShare = new WXShare(BaseApplication.this);
        // All three outcomes end the same way: a toast with the result, then WXEntryActivity is
        // finished through AppManager.
        wxShare.setListener(new OnResponseListener() {
            @Override
            public void onSuccess() {
                UtilToast.show("分享成功");
                AppManager.getAppManager().finishActivity(WXEntryActivity.class);
            }

            @Override
            public void onCancel() {
                UtilToast.show("已取消分享");
                AppManager.getAppManager().finishActivity(WXEntryActivity.class);
            }

            @Override
            public void onFail(String errMsg) {
                UtilToast.show("分享失败");
                AppManager.getAppManager().finishActivity(WXEntryActivity.class);
            }
        });
    }

    /**
     * decLimit is the most digits allowed after the decimal point. Each correction calls setText,
     * which fires onTextChanged again; the corrected text then passes every check, so the chain
     * stops after one extra call.
     */
    public static void setEditTextListener(final EditText editText, final int decLimit) {//小数点后段数
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Digits after the point number length - indexOf('.') - 1, so this is true
                    // when they exceed decLimit; with decLimit 2, "1.234" gives 5 - 2 - 1 = 2 > 1
                    // and is cut to "1.23".
                    if (s.length() - decLimit - s.toString().indexOf(".") > 1) {

                        CharSequence charSequence = "" + s.toString().subSequence(0, s.toString().indexOf(".") + 1) + s.toString().subSequence(s.toString().indexOf(".") + 1, s.toString().indexOf(".") + decLimit + 1);
                        // A cut value that begins with the point gets a leading zero: with
                        // decLimit 2, ".123" becomes ".12" and then "0.12".
                        if (charSequence.toString().trim().substring(0, 1).equals(".")) {
                            charSequence = "0" + charSequence;
                        }
                        editText.setText(charSequence);
                        editText.setSelection(charSequence.length());
                        return;
                    }
                    // Within the limit, a leading point is still given a zero in front, so ".5"
                    // becomes "0.5".
                    if (s.toString().trim().substring(0, 1).equals(".")) {
                        s = "0" + s;
                        editText.setText(s);
                        editText.setSelection(s.length());
                        return;
                    }
                }
                // Drops a leading zero that is not followed by the point, so "05" becomes "5"
                // while "0.5" is left alone.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(1, s.length()));
                        editText.setSelection(editText.getText().toString().length());
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //判断手机号的正则表达式
    public static boolean isMobile(String mobiles) {
        // Accepts 10 or 11 digits with a non-zero first digit: two single digits plus 8 or 9 more.
        Pattern p = Pattern.compile("^[1-9][0-9][0-9]{8,9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    //判断用户名的正则表达式
    public static boolean isUserName(String name) {
        // One to eight characters, each an ASCII letter, a digit, a hyphen or a CJK ideograph in
        // the range U+4E00 to U+9FA5.
        Pattern p = Pattern.compile("^[-a-zA-Z0-9\\u4e00-\\u9fa5]{1,8}$"); //用戶名
        Matcher m = p.matcher(name);
        return m.matches();
    }

    //获取uuid
    public static String getUniquePsuedoID() {
        String abi = "";
        // On API 21 and later all supported ABIs are joined with no separator; older devices use
        // the single CPU_ABI value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] strings = Build.SUPPORTED_ABIS;
            try {
                for (String s : strings) {
                    abi += s;
                }
            } catch (Exception e) {
                abi = "";
            }
        } else {
            abi = "" + Build.CPU_ABI;
        }
        // Set pseudo ID
        String m_szDevIDShort = "35";
        if (Build.BOARD != null) {
            m_szDevIDShort += Build.BOARD.length() % 10;
        }
        if (Build.BRAND != null) {
            m_szDevIDShort += Build.BRAND.length() % 10;
        }
        if (abi != null) {
            m_szDevIDShort += abi.length() % 10;
        }
        if (Build.DEVICE != null) {
            m_szDevIDShort += Build.DEVICE.length() % 10;
        }
        if (Build.MANUFACTURER != null) {
            m_szDevIDShort += Build.MANUFACTURER.length() % 10;
        }
        if (Build.MODEL != null) {
            m_szDevIDShort += Build.MODEL.length() % 10;
        }
        if (Build.PRODUCT != null) {
            m_szDevIDShort += Build.PRODUCT.length() % 10;
        }
        String serial = "";
        try {
            // SERIAL is read by reflection. If that throws, the catch appends the current time in
            // milliseconds, so that path gives a different ID on each call. Each int hashCode is
            // sign-extended into a long half of the UUID.
            serial = Build.class.getField("SERIAL").get(null)
                    .toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode())
                    .toString();
        } catch (Exception e) {
            serial += Calendar.getInstance().getTimeInMillis();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode())
                    .toString();
        }
    }

    public static String changeMoneyStr(String money) {
        // Always two decimals and at least one integer digit; DecimalFormat rounds half-even by
        // default, so "3.5" gives "3.50" and "0.125" gives "0.12". Non-numeric input throws
        // NumberFormatException.
        DecimalFormat df = new DecimalFormat("#####0.00");
        double money1 = Double.valueOf(money);
        return df.format(money1);
    }

    public static String changeMoneydouble(double money) {
        DecimalFormat df = new DecimalFormat("#####0.00");
        return df.format(money);
    }

    /**
     * 一、Android调用高德地图，通过URI传入终点坐标和导航方式进行导航。
     */
    public static void goGaodeMap(Context context, String lat, String lon, String address, String mode) {
        // Routes to the destination in the app with package com.autonavi.minimap; mode is passed
        // unchanged as the t parameter, and address goes into the URI as given.
        if (isInstallApk(context, "com.autonavi.minimap")) {
            Uri mUri = Uri.parse("amapuri://route/plan/?" +
                    "dlat=" + lat +
                    "&dlon=" + lon +
                    "&dname=" + address +
                    "&dev=" +
                    "0" + "&t=" + mode);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            mIntent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(mIntent);
        } else Toast.makeText(context, "您尚未安装高德地图", Toast.LENGTH_SHORT).show();
    }

    /**
     * 二、Android调用百度地图
     * 实际开发中和上面提高德地图一样，我们把终点坐标以及导航模式传给百度地图，依照百度地图提供的API生成对应的URI进行调用百度地图进行导航。
     */
    public static void baiduNavagition(Context context, String lat, String lon, String address, String mode) {
        // Builds a direction URI whose destination is "lat,lon" plus the name, with mode passed
        // through unchanged; without the app only a toast is shown.
        if (isInstallApk(context, "com.baidu.BaiduMap")) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:"
                    + lat + "," + lon + "|name:" + address + // 终点
                    "&mode=" + mode +          // 导航路线方式
                    "&src=" + "com.baidu.BaiduMap"));    // 调用来源
            context.startActivity(intent); //启动调用
        } else Toast.makeText(context, "您尚未安装百度地图", Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断应用程序是否安装
     */
    public static boolean isInstallApk(Context context, String pkgname) {
        // Compares every returned package name exactly with pkgname; an empty list gives false.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equals(pkgname))
                return true;
        }
        return false;
    }

    //获取系统状态栏高度
    public static  int getstatusBarHeight(){
        int statusBarHeight = -1;
        // Looks up the platform's status_bar_height dimension; when it is not found the result
        // stays -1.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelOffset(resourceId);
        }
        Log.e("ZZ","状态栏高度:"+statusBarHeight);
        // Values above 25 pixels lose 25, so 63 becomes 38; values of 25 or less, including -1,
        // are returned unchanged.
        if(statusBarHeight>25){statusBarHeight=statusBarHeight-25;}
        Log.e("ZZ","状态栏-25后高度:"+statusBarHeight);
        return statusBarHeight;
    }


}
