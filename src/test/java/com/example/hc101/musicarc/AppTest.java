package com.example.hc101.musicarc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.example.hc101.musicarc.tool.SharePreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("同意后以便继续使用软件", ShadowToast.getTextOfLatestToast());
        assertTrue(consent.isShowing());

        TextView message = (TextView) shadowOf(consent).getView();
        ClickableSpan[] link = ((android.text.Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        link[0].onClick(message);
        assertEquals(UserActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());

        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> splash.get().isFinishing());
        assertTrue(SharePreferencesUtils.getBooleanValue(splash.get(), "FristOpen", "isFristOpen"));
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertNotNull(activity.tabView);
    }
}
