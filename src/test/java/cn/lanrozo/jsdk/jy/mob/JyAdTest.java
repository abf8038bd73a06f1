/*
 * Drives the jsdk ad code under Robolectric: web ad views built by JyAd, the JyJS object they
 * expose to page script as "jieyunmob", pop-up and native ads, Callbacks and WebManager. Listener
 * calls are appended in order to one events buffer, so assertions compare exact sequences. The
 * helpers read results through Robolectric shadows: started activities, intent resolvers, network
 * type and DownloadManager request count.
 */
package cn.lanrozo.jsdk.jy.mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.lanrozo.jsdk.util.Callbacks;
import cn.lanrozo.jsdk.web.JsWebViewActivity;
import cn.lanrozo.jsdk.web.WebManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class JyAdTest {
    private Activity activity;
    /**
     * Each listener method appends its name and a trailing space, so "receive exposure " means
     * onADReceive and then onADExposure.
     */
    private final StringBuilder events = new StringBuilder();
    private final JyAdListener2 listener = new JyAdListener2() {
        @Override
        public void onADReceive() {
            events.append("receive ");
        }

        @Override
        public void onADExposure() {
            events.append("exposure ");
        }

        @Override
        public void onClosed() {
            events.append("closed ");
        }

        @Override
        public void onADClicked() {
            events.append("click ");
        }

        @Override
        public void onNoAD(String errType) {
            events.append("noad:").append(errType).append(' ');
        }
    };

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Storage starts mounted, so downloads go to DownloadManager; downloadAsksFirstOffWifi
        // later removes it to reach the other path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private String started() {
        // getNextStartedActivity removes the intent it returns, so each call sees a later start,
        // and null means nothing more was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An explicit intent gives its class name, such as JsWebViewActivity's, and a view intent
        // gives its URL or deep link.
        return intent == null ? null : intent.getComponent() != null
                ? intent.getComponent().getClassName() : intent.getDataString();
    }

    private void handle(String uri) {
        // Registers demo.app as a handler for a view intent of this URI with the new-task flag, so
        // deep links to the URI can resolve.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "demo.app";
        info.activityInfo.name = "demo.app.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), info);
    }

    private void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private int downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount();
    }

    private static JyJS bridge(JyAdView view) {
        return (JyJS) shadowOf(view).getJavascriptInterface("jieyunmob");
    }

    @Test
    public void adViewLoadsItsPageAndTheBridgeReachesTheListener() throws Exception {
        JyAdView view = JyAd.initNormalAdView(activity, "jy-splash-1", 300, 200, listener, false);
        // The ad URL carries the unit id, the 300 by 200 size, adtype=1 for a normal view,
        // keepalive=0 and the app's package.
        assertEquals("http://sapi.adplatform.example/sapi.ad?unitid=jy-splash-1&w=300&h=200&adtype=1&keepalive=0"
                + "&pkg=com.example.hc101.musicarc", shadowOf(view).getLastLoadedUrl());
        JyJS js = bridge(view);
        js.onADReceive();
        js.onADExposure();
        js.onADClicked();
        js.onClosed();
        js.onNoAd("NOFILL");
        // Each bridge method maps to one listener method in call order, and onNoAd passes its
        // string on as errType.
        assertEquals("receive exposure click closed noad:NOFILL ", events.toString());

        js.openwm("http://sapi.adplatform.example/landing/1");
        // Before setOpen is called, the landing URL leaves the app as a view intent.
        assertEquals("http://sapi.adplatform.example/landing/1", started());
        view.setOpen(false);
        // After setOpen(false), the same URL opens in JsWebViewActivity, which loads it into the
        // WebView that is the first child of its content view.
        js.openwm("http://sapi.adplatform.example/landing/1");
        Intent inApp = shadowOf(activity).getNextStartedActivity();
        JsWebViewActivity browser = Robolectric.buildActivity(JsWebViewActivity.class, inApp).setup().get();
        assertEquals("http://sapi.adplatform.example/landing/1",
                shadowOf((WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
        // Page navigation follows the same setting: while open is false it is intercepted (true)
        // and goes to JsWebViewActivity, and while open is true it leaves as the URL.
        assertTrue(view.getClient().shouldOverrideUrlLoading(view, "http://sapi.adplatform.example/landing/2"));
        assertEquals(JsWebViewActivity.class.getName(), started());
        view.setOpen(true);
        view.getClient().shouldOverrideUrlLoading(view, "http://sapi.adplatform.example/landing/2");
        assertEquals("http://sapi.adplatform.example/landing/2", started());

        // deeplink returns false while no app resolves the URI; once handle registers one, it
        // returns true and starts the URI.
        assertFalse(js.deeplink("demoapp://open/1"));
        handle("demoapp://open/1");
        assertTrue(js.deeplink("demoapp://open/1"));
        assertEquals("demoapp://open/1", started());

        JSONObject info = new JSONObject(js.getsysinfo());
        assertEquals("android", info.getString("os"));
        assertEquals("com.example.hc101.musicarc", info.getString("pkg"));
    }

    @Test
    public void downloadAsksFirstOffWifi() {
        JyJS js = bridge(JyAd.initNormalAdView(activity, "jy-splash-1", -1, -1, listener, false));
        String app = "{\"app_download_url\":\"http://sapi.adplatform.example/app/demo.apk\"}";
        wifi(true);
        assertTrue(js.download(app));
        assertEquals(1, downloads());

        wifi(false);
        // Off Wi-Fi the call still returns true, but nothing is queued until the confirm dialog's
        // positive button is pressed.
        assertTrue(js.download(app));
        assertEquals(1, downloads());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that any work the click posted has run before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, downloads());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        wifi(true);
        assertTrue(js.download(app));
        // With storage removed, the APK URL is opened as a view intent instead.
        assertEquals("http://sapi.adplatform.example/app/demo.apk", started());
        assertFalse(js.download("not json"));
    }

    @Test
    public void sdkapiAppliesTheAdConfigAndAMissingKeyLeavesEmptyLists() {
        JyJS js = bridge(JyAd.initNormalAdView(activity, "jy-splash-1", -1, -1, listener, false));
        // adSlotConfig is read once, yet later assertions see sdkapi's changes, so sdkapi updates
        // this same object rather than replacing it.
        AdSlotConfig slot = ReflectionHelpers.getField(js, "adSlotConfig");
        js.sdkapi("{\"sdktype\":\"GDTSDK\",\"posid\":\"1\",\"appid\":\"a\",\"adtype\":\"1\","
                + "\"func\":\"{\\\"name\\\":\\\"show\\\",\\\"refresh\\\":\\\"0\\\"}\",\"pm\":[\"p1\",\"p2\"],\"cm\":[\"c1\"],\"w\":\"1\",\"h\":\"1\"}");
        // The pm and cm arrays become lists in their order, and the slot takes the view's
        // listener.
        assertEquals("[p1, p2]", slot.pmList.toString());
        assertEquals("[c1]", slot.cmList.toString());
        assertEquals(listener, slot.listener);

        // Without posid, appid, adtype and func, the pm and cm arrays given here are not kept and
        // both lists end up empty.
        js.sdkapi("{\"sdktype\":\"GDTSDK\",\"pm\":[\"p1\"],\"cm\":[\"c1\"]}");
        assertTrue(slot.pmList.isEmpty());
        assertTrue(slot.cmList.isEmpty());
    }

    @Test
    public void loadErrorShowsTheErrorPageWhoseCloseClosesTheAd() {
        JyAdView view = JyAd.initNormalAdView(activity, "jy-splash-1", -1, -1, listener, false);
        // The load error swaps in the bundled js_error.html asset page.
        view.getClient().onReceivedError(view, -2, "offline", "http://sapi.adplatform.example/sapi.ad");
        assertEquals("file:///android_asset/js_error.html", shadowOf(view).getLastLoadedUrl());
        ((JyAdView.ErrorPageBridge) shadowOf(view).getJavascriptInterface("errorJs")).close();
        // The error page's close, reached through the "errorJs" bridge, ends in the listener's
        // onClosed.
        assertEquals("closed ", events.toString());
    }

    @Test
    public void popUpAdShowsAndClosesByBridgeOrErrorPage() {
        JyAdPopWindow pop = new JyAdPopWindow(activity, "jy-pop-1", 300, 200, listener);
        // A JyAdPopWindow shows its popup as soon as it is built, and loads an ad URL with
        // adtype=2.
        assertTrue(pop.getPopupwindow().isShowing());
        JyAdView view = (JyAdView) pop.getPopView();
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("adtype=2"));
        bridge(view).closepop();
        // closepop only takes effect after the main looper runs, so the looper is idled before the
        // popup is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pop.getPopupwindow().isShowing());

        JyAdPopWindow second = new JyAdPopWindow(activity, "jy-pop-1", 300, 200, listener);
        JyAdView secondView = (JyAdView) second.getPopView();
        secondView.getClient().onReceivedError(secondView, -2, "offline", "x");
        ((JyAdView.ErrorPageBridge) shadowOf(secondView).getJavascriptInterface("errorJs")).close();
        assertFalse(second.getPopupwindow().isShowing());
        // Neither closing path calls the listener's onClosed for a popup, so the buffer stays
        // empty.
        assertEquals("", events.toString());
    }

    @Test
    public void nativeAdShowsAndClicksWithTrackingHits() throws Exception {
        JyNative[] received = new JyNative[1];
        JyNative ad = JyAd.loadNativeAd(activity, "jy-native-1", new JyAdListener2() {
            @Override
            public void onADReceive(JyNative nativeAd) {
                received[0] = nativeAd;
            }
        });
        StandIn.waitFor(() -> received[0] != null);
        assertEquals(ad, received[0]);
        assertEquals("http://sapi.adplatform.example/img/1.png", ad.getAdUrl());
        ad.show();
        assertTrue(StandIn.requests().contains("/sapi.track?unitid=jy-native-1&e=pm"));

        ad.click();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, downloads());
        // With no app for the ad's deep link, a click both queues the download and opens
        // JsWebViewActivity, and it tracks cm but not dpcm.
        assertEquals(JsWebViewActivity.class.getName(), started());
        assertTrue(StandIn.requests().contains("/sapi.track?unitid=jy-native-1&e=cm"));
        assertFalse(StandIn.requests().contains("/sapi.track?unitid=jy-native-1&e=dpcm"));

        handle("demoapp://open/1");
        ad.click();
        // Once the deep link resolves, a click opens it, starts nothing else and tracks dpcm.
        assertEquals("demoapp://open/1", started());
        assertNull(started());
        assertTrue(StandIn.requests().contains("/sapi.track?unitid=jy-native-1&e=dpcm"));
    }

    @Test
    public void nativeRequestReadsTheErrorField() {
        // Each case pairs a request URL with the events it must produce. The report path, whose
        // answer holds no ad, and an unreachable host both give NOAD. Unit "none" passes the
        // server's error text on as errType, and a real unit gives receive.
        String[][] cases = {
                {"http://sapi.adplatform.example/sapi.report", "noad:NOAD "},
                {"http://sapi.adplatform.example/sapi.native?unitid=none", "noad:no ad for unit "},
                {"http://sapi.adplatform.example/sapi.native?unitid=jy-native-1", "receive "},
                {"http://127.0.0.1:1/down", "noad:NOAD "}};
        for (String[] c : cases) {
            events.setLength(0);
            // The events are read straight after request(), so the listener has already been
            // called by the time it returns.
            new JyNative(activity, c[0], listener).request();
            assertEquals(c[0], c[1], events.toString());
        }
    }

    @Test
    public void callbacksCallByNameAndSkipAMissingListener() {
        // A null target is skipped without throwing; with a listener, the method is found by name
        // and called with the given arguments, or with none.
        Callbacks.invoke(null, "onNoAD", "x");
        Callbacks.invoke(listener, "onNoAD", "x");
        Callbacks.invoke(listener, "onADReceive");
        assertEquals("noad:x receive ", events.toString());
    }

    @Test
    public void webManagerKeepsNamedWebViewsAndCapturesRegisteredViews() throws Exception {
        WebManager manager = WebManager.getInstance();
        manager.initWithActivity(activity);
        // initWithActivity creates a "main" WebView and attaches it to a parent.
        assertTrue(manager.getWebViews().get("main").getParent() != null);
        manager.postToUi(false, "banner", activity, "<p>ad</p>");
        // postToUi adds a "banner" WebView directly under the activity's content view, and
        // notifyOnUi then removes its entry.
        assertEquals(activity.findViewById(android.R.id.content), manager.getWebViews().get("banner").getParent());
        manager.notifyOnUi("banner", activity);
        assertFalse(manager.getWebViews().containsKey("banner"));

        View adView = new View(activity);
        adView.layout(0, 0, 40, 30);
        manager.addViewEntry("ad-1", adView);
        manager.addViewEntry("", adView);
        manager.addViewEntry("ad-2", null);
        ShadowLog.clear();
        manager.captureScreen("ad-2", "c");
        bridge(JyAd.initNormalAdView(activity, "u", -1, -1, listener, false)).getAdScreenCapture("ad-1", "c1");
        StandIn.waitFor(() -> !ShadowLog.getLogsForTag("jsdk").isEmpty());
        // After the log is cleared, capturing ad-2 (a null view) and then ad-1 through the bridge
        // yields exactly one "jsdk" entry with HttpClientTest's error text, so the null-view entry
        // logs nothing.
        assertEquals("\u7f51\u7edc\u9519\u8bef", ShadowLog.getLogsForTag("jsdk").get(0).msg);
        assertEquals(1, ShadowLog.getLogsForTag("jsdk").size());

        // A null view added through addCapturedViewEntry is still captured, and its capture adds a
        // second log entry.
        manager.addCapturedViewEntry("window", null);
        manager.captureScreen("window", "c2");
        StandIn.waitFor(() -> ShadowLog.getLogsForTag("jsdk").size() == 2);
    }
}
