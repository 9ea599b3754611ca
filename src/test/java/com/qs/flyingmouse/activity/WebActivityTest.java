/*
 * Checks the in-app web pages. Agreement links inside text on the register and profile screens,
 * and the About us entry on the 我的 tab, each open a web screen with the right title and page. A
 * banner page keeps ordinary links inside its WebView and hands tel: links to another activity.
 * Link taps rely on tapText hitting the span at its laid-out position, which is why native
 * graphics mode is used.
 */
package com.qs.flyingmouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends AppTestCase {

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_tv)).getText().toString();
    }

    private static String loaded(Activity activity) {
        // The URL last passed to this WebView for loading, as Robolectric's shadow recorded it.
        return shadowOf((WebView) activity.findViewById(R.id.banner_webview)).getLastLoadedUrl();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout, so a tap lands on the link
    public void agreementLinksAndAboutUsOpenTheirPages() throws Exception {
        Activity register = launch(RegisterActivity.class);
        tapText(register.findViewById(R.id.xy_tv), "《服务协议》");
        Activity terms = next(register);
        assertTrue(terms instanceof WebActivity);
        assertEquals("服务协议", title(terms));
        assertEquals("http://203.0.113.10:8082/fspt/fuwuxieyi.html", loaded(terms));

        Activity profile = launch(PerfectInformationActivity.class, new Intent().putExtra("id", "999"));
        shadowOf(profile).clearNextStartedActivities(); // its permission prompt
        tapText(profile.findViewById(R.id.xieyi_tv), "飞鼠跑腿服务骑手协议");
        Activity riders = next(profile);
        assertTrue(riders instanceof BannerWebActivity);
        assertEquals("飞鼠跑腿服务骑手协议", title(riders));

        signedIn("13800000001");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.main_tab_mine);
        click(main, R.id.about_us_rl);
        Activity about = next(main);
        assertTrue(about instanceof BannerWebActivity);
        assertEquals("关于我们", title(about));
        assertEquals("http://203.0.113.10:8082/fspt/guanyuwomen.html", loaded(about));
    }

    @Test
    public void linksStayInTheWebViewExceptPhoneNumbers() {
        Intent page = new Intent().putExtra("linkurl", server.base() + "a.html").putExtra("title", "活动");
        BannerWebActivity banner = launch(BannerWebActivity.class, page);
        WebView web = banner.findViewById(R.id.banner_webview);
        // A true return means the client handled the URL itself. For an http link it loads the
        // link in the same WebView and starts no activity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.base() + "b.html"));
        assertEquals(server.base() + "b.html", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(banner).getNextStartedActivity());
        // A tel: URL is also consumed, but it goes out as an ACTION_VIEW intent while the WebView
        // keeps its last page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4001234567"));
        Intent dial = shadowOf(banner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        assertEquals(server.base() + "b.html", shadowOf(web).getLastLoadedUrl());
    }
}
