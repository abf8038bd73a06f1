/*
 * Robolectric tests drive the ad SDK's splash, native, draw and video loaders and check what each
 * one tells the app and what it reports. A single Recorder implements every listener and appends
 * one space-terminated token per callback, so each test checks both the events and their order by
 * comparing one string. setUp clears the AdCenter singleton and configures a new one before each
 * test, and tearDown puts back the KsAdSDK load manager that noFill swaps out. Work on other
 * threads is awaited with StandIn.waitFor, while timers on the main looper are advanced with idle.
 * Report traffic is checked in StandIn.requests() through reported.
 */
package com.bravonor.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lanrozo.jsdk.jy.mob.JyAdView;
import cn.lanrozo.jsdk.jy.mob.JyJS;

import com.bravonor.adsdk.Interface.DrawModelAd;
import com.bravonor.adsdk.Interface.DrawModelListener;
import com.bravonor.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.Tools.BravonorNativeModelAd;
import com.bravonor.adsdk.Tools.KjSplashAd;
import com.bravonor.adsdk.Utils.AdViewUtils;
import com.bravonor.adsdk.bean.DrawSlot;
import com.bravonor.adsdk.bean.ModelAdResponse;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.loader.DrawModelLoader;
import com.bravonor.adsdk.loader.FeedAdLoader;
import com.bravonor.adsdk.loader.FullScreenVideoLoader;
import com.bravonor.adsdk.loader.RewardVideoLoader;
import com.bravonor.adsdk.splash.JySplashAd;
import com.bravonor.adsdk.view.roundView;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private FragmentActivity activity;
    private FrameLayout container;
    private final Recorder r = new Recorder();
    /**
     * Captured when the test object is built, before any test can call noFill, so tearDown can
     * always restore the original manager.
     */
    private final KsLoadManager realLoadManager = KsAdSDK.getLoadManager();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // Nulling the static singleton makes getInstance below build a new center instead of
        // handing back the previous test's object.
        ReflectionHelpers.setStaticField(AdCenter.class, "instance", null);
        // onCreate, setAppID and onResume run in this order before any loader is built, and every
        // test depends on the configured center.
        AdCenter center = AdCenter.getInstance(activity);
        center.onCreate();
        center.setAppID(activity, "YOUR_BRAVONOR_APP_ID");
        center.onResume();
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(KsAdSDK.class, "loadManager", realLoadManager);
    }

    private void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due, such as
        // countdown ticks and delayed dismissals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void waitFor(String event) throws InterruptedException {
        // Matches a substring of the whole log, so waitFor("failed") also succeeds on a token like
        // "failed:40003...".
        StandIn.waitFor(() -> r.toString().contains(event));
    }

    /**
     * True when a recorded request starts with "/sapi.report" and contains every part as a plain
     * substring, in any order; for example "adid=0" would also match "adid=05".
     */
    private boolean reported(String... parts) {
        return StandIn.requests().stream().anyMatch(q -> {
            for (String part : parts) {
                if (!q.contains(part)) {
                    return false;
                }
            }
            return q.startsWith("/sapi.report");
        });
    }

    /** The Kuaishou SDK answering every load with no ad. */
    private void noFill() {
        // Both overrides answer synchronously with an empty list, so the loaders' callbacks have
        // already run when their constructors return; the no-fill assertions therefore need no
        // waitFor.
        ReflectionHelpers.setStaticField(KsAdSDK.class, "loadManager", new KsLoadManager() {
            @Override
            public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
                listener.onFullScreenVideoAdLoad(new ArrayList<>());
            }

            @Override
            public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
                listener.onRewardVideoAdLoad(new ArrayList<>());
            }
        });
    }

    @Test
    public void splashFallsToTheNextSourceShowsAndEnds() throws Exception {
        new KjSplashAd(activity, "splash-fallback", container, r);
        waitFor("adShow");
        // Both report requests must appear: the error from the first source (adid 0, code 40003)
        // and the show from the source it fell back to.
        StandIn.waitFor(() -> reported("event=error", "adid=0", "code=40003")
                && reported("event=show", "adid=5000003", "type=splash"));
        // 3000 ms lets the countdown run out; the log must then hold exactly one adShow and one
        // dismiss, with no failure passed to the app from the source that failed.
        idle(3000);
        assertEquals("adShow dismiss ", r.toString());
    }

    @Test
    public void splashSkipEndsItAndTheLastSourceTellsTheApp() throws Exception {
        new KjSplashAd(activity, "YOUR_BRAVONOR_SPLASH_ID", container, r);
        waitFor("adShow");
        ViewGroup fragmentView = (ViewGroup) container.getChildAt(0);
        // The second child of the view placed in the container is tapped; after 4000 more ms the
        // log still holds a single dismiss, so the countdown adds nothing after the tap.
        fragmentView.getChildAt(1).performClick();
        idle(4000);
        assertEquals("adShow dismiss ", r.toString());

        // Clears the recorder so each following assertion sees only its own callbacks.
        r.setLength(0);
        new KjSplashAd(activity, "splash-nofill", container, r);
        waitFor("failed");
        // When no source is left, the last source's error text reaches the app through onFailed.
        assertEquals("failed:40003invalid posId -1 ", r.toString());
        new KjSplashAd(activity, "no-such-zone", container, r);
        // An unknown zone fails at once, with no waitFor, and endsWith ignores anything still in
        // the log from the earlier cases.
        assertTrue(r.toString().endsWith("failed:no ad source for no-such-zone "));
    }

    @Test
    public void jySplashShowsItsAdInTheContainerAndCountsDownOnce() throws Exception {
        roundView corner = new roundView(activity);
        // The same recorder fills two listener roles, so both the app callbacks and the
        // report-style show/error callbacks land in one log; the final 0 becomes the position in
        // the error token.
        JySplashAd ad = new JySplashAd(activity, "jy-splash-1", "", r, container, r, corner, 0);
        // Reads the private adView field and takes the JyJS object registered on it under
        // "jieyunmob", so the test can call the page callbacks directly.
        JyJS js = (JyJS) shadowOf((JyAdView) ReflectionHelpers.getField(ad, "adView")).getJavascriptInterface("jieyunmob");
        js.onADExposure();
        // idle(0) runs the tasks the exposure callback posted, including adding the ad and the
        // countdown corner to the container.
        idle(0);
        ViewGroup shown = (ViewGroup) container.getChildAt(0);
        assertTrue(shown.getChildAt(0) instanceof JyAdView);
        assertEquals(corner, shown.getChildAt(1));
        // The countdown starts at 5; the next assertion shows that letting it expire and tapping
        // afterwards still yield only one dismiss.
        assertEquals("5 跳过", corner.getText().toString());
        idle(6000);
        corner.performClick();
        idle(2000);
        assertEquals("show:jt adShow dismiss ", r.toString());

        r.setLength(0);
        js.onNoAd("NOFILL");
        idle(0);
        // Traced through the six-argument error token: p "jt", msg "NOFILL", empty tag, empty
        // code, position 0 from the constructor.
        assertEquals("failed:NOFILL error:jt/NOFILL///0 ", r.toString());
    }

    @Test
    public void countDownTapEndsTheSplashOnce() {
        roundView corner = new roundView(activity);
        // Starts at 3; after one second the corner shows 2.
        AdViewUtils.startCountDown(3, r, activity, corner);
        idle(1000);
        assertEquals("2 跳过", corner.getText().toString());
        corner.performClick();
        corner.performClick();
        idle(5000);
        // Two taps and a five-second run past the end of the countdown still yield one dismiss.
        assertEquals("dismiss ", r.toString());
    }

    @Test
    public void nativeModelAdLoadsFeedAdsThatReportShowAndClick() throws Exception {
        new BravonorNativeModelAd(activity, new DrawSlot.Builder().setAdZoneId("YOUR_AD_ZONE_ID").setAdNum(2).build(), r)
                .requestAd();
        waitFor("reqSuccess:2");
        // The view is attached before the click; the log shows onAdShow arriving ahead of
        // onAdClick.
        container.addView(r.models.get(0).getView());
        r.models.get(0).getView().performClick();
        assertTrue(r.toString().contains("onAdShow onAdClick "));
        StandIn.waitFor(() -> reported("event=click", "adid=5000002", "type=xxl", "uuid="));

        r.setLength(0);
        new BravonorNativeModelAd(activity, new DrawSlot.Builder().setAdZoneId("no-such-zone").build(), r).requestAd();
        waitFor("reqError");
        new FeedAdLoader(activity, "5000002", r, r, 0);
        new FeedAdLoader(activity, "0", r, r, 1);
        waitFor("native-error:ks/invalid posId 0/0/40003");
        // FeedAdLoader gets the recorder in both listener roles, so each of its failures gives a
        // reqError and a native-error; posId 5000002 at position 0 fails with "ad is null!" and an
        // empty code, and posId 0 fails with code 40003.
        assertEquals("reqError:no ad source for no-such-zone reqError:ad is null! native-error:ks/ad is null!/5000002/ "
                + "reqError:invalid posId 0 native-error:ks/invalid posId 0/0/40003 ", r.toString());
    }

    @Test
    public void drawAdsReportShowAndClickWithTheirUuid() throws Exception {
        new DrawModelLoader(activity, "5000004", new DrawSlot.Builder().setAdNum(2).build(), r, r);
        waitFor("drawLoad:2");
        container.addView(r.draws.get(1).getView());
        r.draws.get(1).getView().performClick();
        // Each uuid is 32 word characters, the type is "draw", and the show token comes before the
        // click token.
        assertTrue(r.toString().matches("drawLoad:2 native-show:draw/\\w{32} native-click:draw/\\w{32} "));

        r.setLength(0);
        new DrawModelLoader(activity, "5000004", new DrawSlot.Builder().setAdNum(0).build(), r, r);
        new DrawModelLoader(activity, "-5", new DrawSlot.Builder().build(), r, r);
        waitFor("native-error");
        // adNum 0 fails with only a drawError and no native-error, while posId -5 fails in both
        // roles with adId -5 and code 40003.
        assertEquals("drawError:未匹配到合适的广告，请稍后再试 drawError:invalid posId -5 native-error:ks/invalid posId -5/-5/40003 ",
                r.toString());
    }

    /**
     * Shows the ad, clicks the first content child of the newest dialog, waits 3500 ms so playback
     * can finish, then dismisses and idles so the close callbacks run.
     */
    private void play(Runnable show) {
        show.run();
        idle(0);
        Dialog video = ShadowDialog.getLatestDialog();
        ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0).performClick();
        idle(3500);
        video.dismiss();
        idle(0);
    }

    @Test
    public void videosLoadPlayAndReportEveryStep() throws Exception {
        new FullScreenVideoLoader(activity, "5000005", r, r, "", 0);
        waitFor("cached");
        // The loader reports load success, then hands the ad to readyShow with source "ks", then
        // reports it cached.
        assertEquals("loaded ready:ks cached ", r.toString());
        r.setLength(0);
        // The object handed to readyShow is what the test casts and shows.
        play(() -> ((KsFullScreenVideoAd) r.ready).showFullScreenVideoAd(activity));
        assertEquals("adShow show:ks videoClick click:ks complete close ", r.toString());

        r.setLength(0);
        new RewardVideoLoader(activity, r, "5000006", "", r, 0);
        waitFor("videoCached");
        assertEquals("videoLoaded ready:ks videoCached ", r.toString());
        r.setLength(0);
        play(() -> ((KsRewardVideoAd) r.ready).showRewardVideoAd(activity));
        // For reward videos the reward-verify token comes before the completion and close tokens.
        assertEquals("videoShow show:ks videoADClick click:ks reward-verify videoComplete videoClose ", r.toString());

        r.setLength(0);
        new FullScreenVideoLoader(activity, "5000005", r, r, "", 0);
        waitFor("ready");
        ((KsFullScreenVideoAd) r.ready).showFullScreenVideoAd(activity);
        idle(0);
        ShadowDialog.getLatestDialog().dismiss();
        idle(0);
        // Dismissing at once, with no click or wait, gives skipped then close, and no complete.
        assertTrue(r.toString().endsWith("adShow show:ks skipped close "));
    }

    @Test
    public void videoLoadersReportErrorsAndEmptyAnswersAsKuaishou() throws Exception {
        new FullScreenVideoLoader(activity, "0", r, r, "next", 1);
        new RewardVideoLoader(activity, r, "0", "", r, 2);
        waitFor("videoFailed");
        // The full-screen error token carries the tag "next" and position 1; the reward loader has
        // an empty tag and position 2, and also reports the failure through videoAdFailed.
        assertEquals("error:ks/invalid posId 0/next/40003/1 videoFailed:invalid posId 0 error:ks/invalid posId 0//40003/2 ",
                r.toString());

        r.setLength(0);
        noFill();
        new FullScreenVideoLoader(activity, "5000005", r, r, "", 3);
        new RewardVideoLoader(activity, r, "5000006", "", r, 4);
        // An empty answer is reported with code 40409: the full-screen loader through onFailed,
        // the reward loader through videoAdFailed.
        assertEquals("failed:未匹配到合适广告，请稍后再试 error:ks/未匹配到合适广告，请稍后再试//40409/3 "
                + "videoFailed:未匹配到合适广告，请稍后再试 error:ks/未匹配到合适广告，请稍后再试//40409/4 ", r.toString());
    }

    /** Every listener of the SDK, writing what it hears into one line. */
    static class Recorder implements KjSplashAdListener, RewardStateListener, NativeListener, NativeModelListener,
            DrawModelListener, KjFullScreenVideoAdInteractionListener, RewardVideoADListener {
        /**
         * StringBuffer's methods are synchronized, which lets callbacks append while
         * StandIn.waitFor reads the log.
         */
        private final StringBuffer log = new StringBuffer();
        /**
         * models, draws and ready hold the last objects the callbacks delivered, so tests can show
         * or click them afterwards.
         */
        List<ModelAdResponse> models;
        List<DrawModelAd> draws;
        Object ready;

        private void add(String event) {
            // Every token gets a trailing space, which is why every expected string ends with one.
            log.append(event).append(' ');
        }

        void setLength(int length) {
            log.setLength(length);
        }

        @Override
        public String toString() {
            return log.toString();
        }

        public void onAdShow() { add("adShow"); }
        public void onAdReWard(int id) { add("reward"); }
        public void onAdDismiss() { add("dismiss"); }
        public void onAdClick() { add("adClick"); }
        public void onFailed(String msg) { add("failed:" + msg); }
        /**
         * The six-argument error form (video loaders) writes "error:" and the four-argument form
         * (native and draw) writes "native-error:", so the two can be told apart in one log.
         */
        public void error(String p, String msg, String tag, String adId, String code, int position) {
            add("error:" + p + "/" + msg + "/" + tag + "/" + code + "/" + position);
        }
        public void show(String p, String adId, String type) { add("show:" + p); }
        public void click(String p, String adId, String type) { add("click:" + p); }
        /**
         * Keeps the ad whatever ok says; the video tests cast it to the matching Ks ad type.
         */
        public void readyShow(boolean ok, Object ad, String p) { ready = ad; add("ready:" + p); }
        public void error(String p, String msg, String adId, String code) {
            add("native-error:" + p + "/" + msg + "/" + adId + "/" + code);
        }
        /**
         * Records only the type and uuid, the parts the draw test matches.
         */
        public void show(String p, int i, String t, String d, String adId, String type, String uuid) {
            add("native-show:" + type + "/" + uuid);
        }
        public void click(String p, int i, String t, String d, String adId, String type, String uuid) {
            add("native-click:" + type + "/" + uuid);
        }
        public void reqSuccess(List<ModelAdResponse> response) { models = response; add("reqSuccess:" + response.size()); }
        public void reqError(String reason) { add("reqError:" + reason); }
        public void onAdShow(View view) { add("onAdShow"); }
        public void onAdClick(View view) { add("onAdClick"); }
        public void onNativeDrawAdLoad(List<DrawModelAd> ads) { draws = ads; add("drawLoad:" + ads.size()); }
        public void onError(String msg) { add("drawError:" + msg); }
        public void onAdLoadSuccess() { add("loaded"); }
        public void onAdVideoClick() { add("videoClick"); }
        public void onAdClose() { add("close"); }
        public void onVideoComplete() { add("complete"); }
        public void onSkippedVideo() { add("skipped"); }
        public void onFullVideooCached() { add("cached"); }
        public void videoAdFailed(String msg) { add("videoFailed:" + msg); }
        public void videoLoadSuccess() { add("videoLoaded"); }
        public void videoADClick() { add("videoADClick"); }
        public void videoAdClose() { add("videoClose"); }
        public void videoRewardVerify() { add("reward-verify"); }
        public void videoPlayComplete() { add("videoComplete"); }
        public void videoADShow() { add("videoShow"); }
        public void videoCached() { add("videoCached"); }
    }
}
