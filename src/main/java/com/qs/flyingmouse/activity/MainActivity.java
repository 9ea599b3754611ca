/*
 * Keeps three fragments in one container and switches between them by showing one and hiding the
 * others, with the matching tab text highlighted. onCreate creates or recovers the fragments,
 * shows the first tab, asks for location permission and tries to start location. That attempt runs
 * again after every permission answer, and initLocation's guard lets only the first successful
 * attempt create a client. Each fix overwrites the saved coordinates, and onDestroy stops and
 * releases the client.
 */
package com.qs.flyingmouse.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.fragment.MineFragment;
import com.qs.flyingmouse.fragment.RunOrderFragment;
import com.qs.flyingmouse.fragment.TakeoutOrderFragment;
import com.zcx.helper.bound.BoundView;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 应用主页面: three tabs, 跑腿订单, 外卖订单 and 我的. The fragments are added once and shown or
 * hidden. It also keeps the rider's location: each fix is saved as Lat/Lng, which the order
 * requests send.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

    @BoundView(value = R.id.main_tab_run, isClick = true)
    private TextView mainTabRun;
    @BoundView(value = R.id.main_tab_takeout, isClick = true)
    private TextView mainTabTakeout;
    @BoundView(value = R.id.main_tab_mine, isClick = true)
    private TextView mainTabMine;

    /**
     * The tags let initFragments find fragments the manager kept across a re-creation. Their order
     * matches fragments and tabs, so index i means the same tab in all three arrays.
     */
    private static final String[] TAGS = {"run", "takeout", "mine"};
    private Fragment[] fragments = new Fragment[TAGS.length];
    private TextView[] tabs;

    private AMapLocationClient mlocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Built here and not at the field declaration, where the bound views would still be null.
        tabs = new TextView[]{mainTabRun, mainTabTakeout, mainTabMine};
        // This must run before showTab, which calls show or hide on every slot of fragments.
        initFragments();
        showTab(0);

        // Request code 100 comes back through onRequestPermissionsResult, which starts the
        // location once it is granted.
        PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION).request();
        // Also called straight away, so a permission granted earlier starts location without
        // waiting for a callback; without permission it returns, and the permission answer tries
        // again.
        initLocation();
    }

    private void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            // After a re-creation the fragment manager has restored them already.
            fragments[i] = fm.findFragmentByTag(TAGS[i]);
            if (fragments[i] == null) {
                // The index picks the type in TAGS order: 0 run orders, 1 takeout orders, 2 mine.
                fragments[i] = i == 0 ? new RunOrderFragment() : i == 1 ? new TakeoutOrderFragment() : new MineFragment();
                ft.add(R.id.main_container, fragments[i], TAGS[i]);
            }
        }
        // One commit adds every missing fragment; when all three were recovered, it commits an
        // empty transaction.
        ft.commit();
    }

    /**
     * Example: showTab(1) shows the takeout fragment, hides run and mine, and marks only the
     * middle tab as selected in mainColor, while the other two get black333.
     */
    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.mainColor : R.color.black333));
        }
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_run:
                showTab(0);
                break;
            case R.id.main_tab_takeout:
                showTab(1);
                break;
            case R.id.main_tab_mine:
                showTab(2);
                break;
        }
    }

    /**
     * Starts the location client once, and only with a location permission, without which no fix
     * would come.
     */
    private void initLocation() {
        // An existing client makes every later call, such as one from a further permission answer,
        // do nothing. Either fine or coarse permission lets the call through; it returns only when
        // both are missing.
        if (mlocationClient != null
                || (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        mlocationClient = new AMapLocationClient(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationListener(this);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        //保存经纬度
        BaseApplication.BasePreferences.saveLat(aMapLocation.getLatitude() + "");
        BaseApplication.BasePreferences.saveLng(aMapLocation.getLongitude() + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client must not go on tracking, nor keep this closed screen as its listener.
        if (mlocationClient != null) {
            // Updates are stopped before onDestroy releases the client.
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Runs after every answer, whatever the request code or outcome, because initLocation
        // checks the permissions itself.
        initLocation();
    }
}
