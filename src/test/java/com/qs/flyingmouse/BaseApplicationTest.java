/*
 * Unit tests for static helpers on BaseApplication: an input listener that limits an EditText to a
 * number of decimals, two-decimal money formatting, phone and user-name checks, and opening
 * external map navigation. Every helper is called directly against the shared
 * BaseApplication.context. The navigation test adds packages to the Robolectric package manager
 * one at a time. Because of that order, its first assertions run with neither map package present
 * and its later ones with one or both.
 */
package com.qs.flyingmouse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.InputType;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class BaseApplicationTest extends AppTestCase {

    /**
     * Returns the text as it reads after setText, not the argument, so the result shows what the
     * listener attached by setEditTextListener rewrote during the change.
     */
    private static String typed(EditText field, String text) {
        field.setText(text);
        return field.getText().toString();
    }

    @Test
    public void amountInputKeepsTwoDecimals() {
        EditText amount = new EditText(BaseApplication.context);
        // With 2 allowed decimals, "12.56" stays "12.56" after appending "7". The extra digit is
        // refused and the cursor stays at the end, index 5.
        BaseApplication.setEditTextListener(amount, 2);
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, amount.getInputType());
        assertEquals("12.5", typed(amount, "12.5"));
        amount.append("6");
        amount.append("7");
        assertEquals("12.56", amount.getText().toString());
        assertEquals(5, amount.getSelectionEnd());
        // A leading dot gets a zero prefix (".5" → "0.5"). Digits past the limit are cut, not
        // rounded (".123" → "0.12"). Leading zeros before another digit are dropped ("007" → "7"),
        // while "0" alone and "0.05" are kept.
        assertEquals("0.5", typed(amount, ".5"));
        assertEquals("0.12", typed(amount, ".123"));
        assertEquals("5", typed(amount, "05"));
        assertEquals("7", typed(amount, "007"));
        assertEquals("0.05", typed(amount, "0.05"));
        assertEquals("0", typed(amount, "0"));
        assertEquals("100", typed(amount, "100"));
    }

    @Test
    public void moneyIsShownWithTwoDecimals() {
        // Shorter input is padded to two places ("3.1" → "3.10"). Ties go to the even cent: 0.125
        // → "0.12" but 0.375 → "0.38".
        assertEquals("3.10", BaseApplication.changeMoneyStr("3.1"));
        assertEquals("0.50", BaseApplication.changeMoneyStr(".5"));
        // Large amounts get no grouping separators.
        assertEquals("1234567.00", BaseApplication.changeMoneyStr("1234567"));
        assertEquals("0.12", BaseApplication.changeMoneyStr("0.125"));
        assertEquals("0.38", BaseApplication.changeMoneyStr("0.375"));
        assertEquals("0.00", BaseApplication.changeMoneydouble(0));
        // 99.994 rounds down to "99.99"; zero becomes "0.00".
        assertEquals("99.99", BaseApplication.changeMoneydouble(99.994));
        // Text that is not a number must throw NumberFormatException rather than fall back to a
        // formatted default.
        try {
            BaseApplication.changeMoneyStr("abc");
            fail("non-numeric money accepted");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void phoneAndUserNameRules() {
        // These cases require ten or eleven digits with no leading zero: twelve digits, nine
        // digits, a leading "0", a letter and the empty string are all refused.
        assertTrue(BaseApplication.isMobile("13800000000"));
        assertTrue(BaseApplication.isMobile("2800000000"));
        assertFalse(BaseApplication.isMobile("138000000001"));
        assertFalse(BaseApplication.isMobile("280000000"));
        assertFalse(BaseApplication.isMobile("03800000000"));
        assertFalse(BaseApplication.isMobile("1380000000a"));
        assertFalse(BaseApplication.isMobile(""));

        // The cases accept Han characters, Latin letters, digits and hyphens, even a single
        // character. They refuse an underscore, a space, an emoji, the empty string and the
        // ten-character mixed name.
        assertTrue(BaseApplication.isUserName("张三"));
        assertTrue(BaseApplication.isUserName("Rider-07"));
        assertTrue(BaseApplication.isUserName("a"));
        assertFalse(BaseApplication.isUserName("骑手一号abc-12"));
        assertFalse(BaseApplication.isUserName(""));
        assertFalse(BaseApplication.isUserName("骑手_1"));
        assertFalse(BaseApplication.isUserName("a b"));
        assertFalse(BaseApplication.isUserName("骑手😀"));
    }

    /**
     * A PackageInfo carrying only the package name is enough to make the navigation helpers treat
     * that app as installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(BaseApplication.context.getPackageManager()).installPackage(info);
    }

    @Test
    public void mapNavigationOpensTheInstalledMapOrSaysItIsMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Latitude comes before longitude, both as strings. The last argument goes into the URI as
        // given: "t=3" for this app, "mode=riding" for the other.
        BaseApplication.goGaodeMap(activity, "34.75", "113.62", "郑州站", "3");
        assertEquals("您尚未安装高德地图", toast());
        BaseApplication.baiduNavagition(activity, "34.75", "113.62", "郑州站", "riding");
        assertEquals("您尚未安装百度地图", toast());
        // A missing app only gets a toast; no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only one package is installed at this point. The other helper must still report its app
        // missing, which shows each helper checks its own package.
        install("com.baidu.BaiduMap");
        BaseApplication.goGaodeMap(activity, "34.75", "113.62", "郑州站", "3");
        assertEquals("您尚未安装高德地图", toast());
        BaseApplication.baiduNavagition(activity, "34.75", "113.62", "郑州站", "riding");
        Intent baidu = shadowOf(activity).getNextStartedActivity();
        // The destination is latlng:lat,lng with a name, mode is taken from the argument, and src
        // is the package name.
        assertEquals("baidumap://map/direction?destination=latlng:34.75,113.62|name:郑州站&mode=riding&src=com.baidu.BaiduMap",
                baidu.getDataString());

        install("com.autonavi.minimap");
        BaseApplication.goGaodeMap(activity, "34.75", "113.62", "郑州站", "3");
        Intent amap = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, amap.getAction());
        assertTrue(amap.hasCategory(Intent.CATEGORY_DEFAULT));
        // Besides the destination fields, dev is always 0 and t is taken from the last argument.
        assertEquals("amapuri://route/plan/?dlat=34.75&dlon=113.62&dname=郑州站&dev=0&t=3", amap.getDataString());
    }
}
