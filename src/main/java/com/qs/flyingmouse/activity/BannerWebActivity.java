/*
 * Shows a web page in a WebView under a title bar, taking both from the launching Intent's "title"
 * and "linkurl" extras. initView turns on JavaScript, zoom and wide-viewport single-column layout,
 * clears history, form data and cache, then loads the link. A WebViewClient keeps navigation
 * inside the view, except for tel: links, which go to the system as ACTION_VIEW intents. The back
 * key steps back through the WebView's history before it leaves the screen.
 */
package com.qs.flyingmouse.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qs.flyingmouse.R;
import com.qs.flyingmouse.view.BaseTitleBar;
import com.zcx.helper.bound.BoundView;

public class BannerWebActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.web_titleBar)
    private BaseTitleBar webTitleBar;
    @BoundView(R.id.banner_webview)
    private WebView banner_webview;
    private String title = "";
    public String linkurl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_web);
        // getStringExtra returns null when an extra is absent, which replaces the "" defaults.
        title = getIntent().getStringExtra("title");
        linkurl = getIntent().getStringExtra("linkurl");
        initView();
    }

    private void initView() {
        webTitleBar.setTitle(title);
        webTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        banner_webview.getSettings().setJavaScriptEnabled(true);
        banner_webview.getSettings().setSupportZoom(true);
        banner_webview.getSettings().setBuiltInZoomControls(true);
        banner_webview.getSettings().setUseWideViewPort(true);
        banner_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        banner_webview.getSettings().setLoadWithOverviewMode(true);
        banner_webview.getSettings().setJavaScriptEnabled(true);
        banner_webview.clearHistory();
//清除
        banner_webview.clearFormData();
//清除
        banner_webview.clearCache(true);
        banner_webview.setWebViewClient(new WebViewClient() {
//如果不设置WebViewClient，请求会跳转系统浏览器

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return true, so the WebView never loads a URL on its own; any link
                // other than tel: is loaded again through loadUrl in the same view.
                if(url.startsWith("tel:")){
                    // 在WebView中获取网页上的电话信息
// 当调用电话时，直接弹出拨打电话界面
                    Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));

                    startActivity(intent);
                }else{
                    view.loadUrl(url);
                }
                return true;
            }

        });
        banner_webview.loadUrl(linkurl);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Taps on the title bar's back area are also handled by the listener set in initView.
            case R.id.left_ll:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
//是否触发按键为back键
        if(keyCode== KeyEvent.KEYCODE_BACK&& banner_webview.canGoBack()){
            banner_webview.goBack();
            //当webView不是处于第一页面时，返回上一个页面
            return true;
        }else {
            //当webView处于第一页面时，交给默认处理
            return super.onKeyDown(keyCode,event);
        }
    }
}
