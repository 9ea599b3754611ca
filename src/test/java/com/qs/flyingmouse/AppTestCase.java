/*
 * Base for Robolectric tests that drive app screens against a local FsptServer, started fresh
 * before each test and stopped after it, with its address published in the fspt.server property.
 * Helpers start activities, click, type, and tap or drag with real touch events. After each action
 * they run the main looper for a while, so answers arriving on other threads get delivered.
 * Further helpers set up server-side state directly over HTTP: a registered rider, a finished run
 * order, or a signed-in rider saved in preferences.
 */
package com.qs.flyingmouse;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qs.flyingmouse.fragment.TakeoutOrderFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.backend.FsptServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh backend stand-in in this JVM, reached through fspt.server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {
    /**
     * One client shared by every test's direct requests; it reaches whichever server the current
     * test started, through the full URL that api builds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    protected FsptServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so tests never clash over a fixed one; base()
        // gives the resulting address.
        server = FsptServer.start(0);
        // Set before any screen starts, so the app's requests go to this test's server.
        System.setProperty("fspt.server", server.base());
        TakeoutOrderFragment.takeoutOrderF = null; // no fragment of an earlier test takes this test's reloads
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper run until the condition holds (requests answer on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        // Up to 500 rounds of idling plus a 10 ms sleep, about 5 s in all, before failing. The
        // condition is checked after each idle, so it can pass on the first round.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Lets pending requests answer and delayed messages run. */
    protected static void settle() {
        // A fixed 20 rounds, each advancing the main looper by 100 ms and sleeping 15 ms. That
        // gives about 2 s of looper time for delayed messages and 0.3 s of real time for other
        // threads to answer. Nothing is checked here, so callers assert afterwards.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // The class is set on the caller's intent itself, so its extras are kept and the intent is
        // changed in place.
        intent.setClass(BaseApplication.context, type);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // first requests are already made when settle runs.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity hands out each started intent once, so this fails when nothing
        // new was started since the last call.
        assertNotNull("no activity started", intent);
        try {
            // The component's class name chooses the activity class, and the same intent, extras
            // included, is passed to it.
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        settle();
    }

    /**
     * Sets the whole text in one change, with no key events and no settle, so watchers and filters
     * see a single edit.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger tap on the middle of the given text in the view, as a rider taps a link in it. */
    protected static void tapText(TextView view, String text) {
        // The text must be present and the view laid out. Example: "abc" found at offset 10 gives
        // offset 11, its middle character.
        int at = view.getText().toString().indexOf(text) + text.length() / 2;
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(at);
        // Layout coordinates start inside the text area, so the total left padding is added to get
        // a view coordinate.
        float x = layout.getPrimaryHorizontal(at) + view.getTotalPaddingLeft();
        // The vertical middle of that line, moved down by the total top padding.
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        tap(view, x, y);
    }

    /** A finger tap at x, y: unlike performClick it is ignored by a view that is not clickable or not enabled. */
    protected static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t; the up arrives 50 ms later.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** A finger drag down (toY below fromY) or up the view, lifted where it stops. */
    protected static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // x stays at 100, so the drag has no sideways part.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // The whole distance is covered by a single move event.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, toY, 0));
        settle();
    }

    /** Location updates asked of the GPS provider and not stopped. */
    protected static int gpsUpdates() {
        LocationManager locations = (LocationManager) BaseApplication.INSTANCE.getSystemService(Context.LOCATION_SERVICE);
        // Only requests made to the GPS provider are counted.
        return shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).size();
    }

    protected static String toast() {
        // Text of the latest toast, or null when none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** A request straight to the stand-in, for setting the scene; the app's own requests go through its classes. */
    protected JSONObject api(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // params are name and value pairs, so an odd count fails on the last name, which has no
        // value.
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        Request request = new Request.Builder().url(server.base() + path).post(form.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            // The body is read as a JSON object, and try-with-resources closes the response
            // afterwards.
            return new JSONObject(response.body().string());
        }
    }

    /** A rider with a complete profile, created through the stand-in's sign-in; returns the id. */
    protected String newRider(String phone) throws Exception {
        // Asks for a sign-in code first, so the server holds one for this phone, which smsCode
        // then reads back.
        api("user/sms", "phoneNumbers", phone, "state", "riderRegister");
        // The rider id is taken from obj.id of the login answer.
        String id = api("rider/login", "tel", phone, "code", server.smsCode(phone)).getJSONObject("obj").getString("id");
        // Every profile field is filled, so the rider counts as complete.
        api("rider/register", "id", id, "name", "张三", "idNumber", "110101199001011234", "province", "浙江省",
                "city", "杭州市", "area", "西湖区", "zhengIdcard", "a.png", "fanIdcard", "b.png");
        return id;
    }

    /** Runs a waiting run order to the end for the rider through the stand-in, which credits its pay. */
    protected void finishRunOrder(String riderId, String orderId) throws Exception {
        // Moves the order through its statuses in order: taken by the rider, then 4, then 5 with a
        // picture, then 6.
        api("runOrder/getOrder", "id", orderId, "riderId", riderId);
        api("runOrder/updateRunOrderStatus4", "id", orderId);
        api("runOrder/updateRunOrderStatus5", "id", orderId, "image", "p.png");
        // Status 6 needs the order's own code, which is read back here before the last step.
        String code = api("runOrder/selectById", "id", orderId).getJSONObject("obj").getString("code");
        api("runOrder/updateRunOrderStatus6", "id", orderId, "code", code);
    }

    /** Lets the app call: a dialer to take ACTION_DIAL, which needs no CALL_PHONE permission (not granted). */
    protected static void allowCalls() throws Exception {
        // Registers a dialer activity with an ACTION_DIAL filter, default category and tel scheme,
        // so a dial intent resolves to it.
        ShadowPackageManager pm = shadowOf(BaseApplication.INSTANCE.getPackageManager());
        ComponentName dialer = new ComponentName("test.dialer", "test.dialer.Dial");
        // The IfNotPresent call lets this run more than once in a test.
        pm.addActivityIfNotPresent(dialer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        pm.addIntentFilterForActivity(dialer, filter);
    }

    /** A signed-in rider, saved the way LoginActivity saves one. */
    protected String signedIn(String phone) throws Exception {
        String id = newRider(phone);
        // Only preferences change here; no screen is started, so the test launches whichever
        // screen it needs.
        BaseApplication.BasePreferences.saveUID(id);
        BaseApplication.BasePreferences.saveIsAgr(true);
        return id;
    }
}
