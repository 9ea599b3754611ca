/*
 * Shows a single web page whose address and title come from the launching intent. initView
 * configures the WebView for scripts, zoom and fit-to-screen layout. It keeps every link
 * navigation inside the view and loads the address once. The hardware back key walks back through
 * the page history first and closes the screen only when no history is left.
 */
package com.qs.flyingmouse.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qs.flyingmouse.R;
import com.zcx.helper.bound.BoundView;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.banner_webview)
    private WebView banner_webview;

    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout left_ll;

    @BoundView(value = R.id.title_tv)
    private TextView title_tv;
    private String id = "";
    private String title = "";
    /**
     * Loaded once in initView. It stays null if the intent has no "linkurl" extra.
     */
    public String linkurl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        linkurl = getIntent().getStringExtra("linkurl");

        initView();
    }

    private void initView() {
        title_tv.setText(title);

        //启用 JavaScript
        banner_webview.getSettings().setJavaScriptEnabled(true);
        //设置是否支持变焦
        banner_webview.getSettings().setSupportZoom(true);
        //设置是否使用其内置的变焦机制，该机制集合屏幕缩放控件使用
        banner_webview.getSettings().setBuiltInZoomControls(true);
        //框架会缩放载入到屏幕的内容
        banner_webview.getSettings().setUseWideViewPort(true);
        //布局算法
        banner_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //以概述模式载入页面
        banner_webview.getSettings().setLoadWithOverviewMode(true);

        banner_webview.setWebViewClient(new WebViewClient() {
            // Returning false lets the WebView load the request itself. The version check has an
            // empty body, so the result is false on every API level.
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                }
                return false;
            }

            // 防止加载网页时调起系统浏览器
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        //使用网页加载资源，网址
        banner_webview.loadUrl(linkurl);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops one page of web history. Returning true consumes the key so the activity
        // stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && banner_webview.canGoBack()) {
            banner_webview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        // With no web history left, the default handling runs.
        return super.onKeyDown(keyCode, event);
    }
}
