/*
 * Tests the app's start flow and its layouts: the consent dialog on first run, the hand-off from
 * SplashAdActivity to MainActivity after an ad or a failed ad setup, and a single start of
 * MainActivity after returning from a clicked ad. The "FristOpen"/"isFristOpen" preference records
 * consent, so tests that skip the dialog set it to true first. StandIn.start() runs before each
 * test, and StandIn.waitFor awaits background work.
 */
package com.example.hc101.musicarc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravonor.adsdk.center.AdCenter;
import com.example.hc101.musicarc.tool.SharePreferencesUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void firstLaunchAsksConsentThenSplashAdLeadsToMain() throws Exception {
        ActivityController<SplashAdActivity> splash = Robolectric.buildActivity(SplashAdActivity.class).setup();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());

        // Refusing only shows a toast; the dialog stays open until the user agrees.
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("同意后以便继续使用软件", ShadowToast.getTextOfLatestToast());
        assertTrue(consent.isShowing());

        TextView message = (TextView) shadowOf(consent).getView();
        // The message is Spanned text, and its first ClickableSpan opens UserActivity.
        ClickableSpan[] link = ((android.text.Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        link[0].onClick(message);
        assertEquals(UserActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming must not build a second consent dialog; the newest one must still
        // be the same instance.
        splash.pause().resume();
        assertSame(consent, ShadowAlertDialog.getLatestAlertDialog());

        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Agreeing sets the consent flag and ends the splash with a start of MainActivity.
        StandIn.waitFor(() -> splash.get().isFinishing());
        assertTrue(SharePreferencesUtils.getBooleanValue(splash.get(), "FristOpen", "isFristOpen"));
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertNotNull(activity.tabView);
    }

    @Test
    public void aFailedAdConfigLetsTheSplashGoOnToMain() throws Exception {
        SharePreferencesUtils.putBooleanValue(RuntimeEnvironment.getApplication(), "FristOpen", "isFristOpen", true);
        ReflectionHelpers.setStaticField(AdCenter.class, "instance", null);
        String port = System.getProperty("http.proxyPort");
        // Proxy port 1 makes HTTP requests fail, so the ad setup fails; the finally block restores
        // the port and clears AdCenter again so the failed center does not reach later tests.
        System.setProperty("http.proxyPort", "1");
        try {
            SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            StandIn.waitFor(splash::isFinishing);
            assertEquals(MainActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.setProperty("http.proxyPort", port);
            ReflectionHelpers.setStaticField(AdCenter.class, "instance", null);
        }
    }

    @Test
    public void returningFromAClickedSplashAdLoadsNoSecondAdAndStartsMainOnce() throws Exception {
        SharePreferencesUtils.putBooleanValue(RuntimeEnvironment.getApplication(), "FristOpen", "isFristOpen", true);
        ActivityController<SplashAdActivity> splash = Robolectric.buildActivity(SplashAdActivity.class).setup();
        ViewGroup container = splash.get().findViewById(R.id.ll_splash);
        StandIn.waitFor(() -> container.getChildCount() > 0);
        View ad = container.getChildAt(0);
        ((ViewGroup) ad).getChildAt(0).performClick();
        splash.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        splash.windowFocusChanged(true);
        // The same ad view is still in place, so no second ad was loaded on return.
        assertSame(ad, container.getChildAt(0));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // getNextStartedActivity consumes the intent it returns, so null here means no second
        // start of MainActivity within five more seconds.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void everyLayoutInflatesWithTheIdsTheCodeLooksUp() {
        LayoutInflater inflater = LayoutInflater.from(Robolectric.buildActivity(UserActivity.class).setup().get());
        // Each row holds a layout id followed by the view ids that must be found in it; on failure
        // the assertion message is the missing id's resource name.
        int[][] layouts = {
                {R.layout.activty_main, R.id.tabView, R.id.banner_view_container},
                {R.layout.activity_splash, R.id.ll_splash},
                {R.layout.musicview, R.id.start, R.id.tip, R.id.yijian, R.id.pinjia},
                {R.layout.recordview, R.id.listview, R.id.tip, R.id.yinsiBut},
                {R.layout.setview, R.id.allSearchView, R.id.singListView, R.id.singFinding, R.id.startSearch,
                        R.id.sousuoImg, R.id.setView, R.id.topView, R.id.tip, R.id.yijian, R.id.pinjia, R.id.ll_xxl},
                {R.layout.show_dialog, R.id.cancal, R.id.save, R.id.copy, R.id.singerName, R.id.singName},
                {R.layout.sing_result_list_item, R.id.singFileName, R.id.singerFileName, R.id.singGeci},
                {R.layout.native_model_view, R.id.feed_container},
                {R.layout.record_list_item, R.id.singName, R.id.singerName, R.id.copy, R.id.delete}};
        for (int[] layout : layouts) {
            View root = inflater.inflate(layout[0], null);
            for (int i = 1; i < layout.length; i++) {
                assertNotNull(root.getResources().getResourceName(layout[i]), root.findViewById(layout[i]));
            }
        }
    }
}
