/*
 * Tests MainActivity's three tab fragments: switching tabs, song recognition through
 * ACRCloudClient fed by a shadowed AudioRecord, the daily recognition limit with a reward video
 * for one more try, result codes, the records list kept in the "Databast" preferences, rating and
 * feedback prompts, tips and the privacy link, and lyric search with ads mixed into the results.
 * setUp configures AdCenter, builds the activity and starts only once MusicFragment has a view.
 * tearDown clears the AudioRecord source so one test's clip does not feed the next.
 */
package com.example.hc101.musicarc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.acrcloud.rec.sdk.ACRCloudClient;
import com.bravonor.adsdk.bean.NativeModelData;
import com.bravonor.adsdk.center.AdCenter;
import com.example.hc101.musicarc.Fragment.MusicFragment;
import com.example.hc101.musicarc.Fragment.RecordFragment;
import com.example.hc101.musicarc.Fragment.SetFragment;
import com.example.hc101.musicarc.tool.SharePreferencesUtils;
import com.example.hc101.musicarc.tool.okhttp.HttpUtils;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        AdCenter center = AdCenter.getInstance(app);
        center.setAppID(app, "YOUR_BRAVONOR_APP_ID");
        center.onResume();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        StandIn.waitFor(() -> music() != null && music().getView() != null);
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    /**
     * Returns the first attached fragment of the given type, or null when none is attached.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private MusicFragment music() {
        return fragment(MusicFragment.class);
    }

    private void tab(int index) {
        ((ViewGroup) activity.tabView.getChildAt(1)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View view) {
        view.performClick();
        // Idling after the click runs what the click posted, so assertions see the finished
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void positive(AlertDialog dialog) {
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Feeds the microphone the clip that the stand-in server's catalog knows. */
    private void feedKnownClip() {
        // at counts bytes across calls, so the waveform keeps going where the last read stopped.
        AtomicInteger at = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    int pos = at.getAndIncrement();
                    // Each sample takes two bytes (low byte first), pos/2 is the sample index, and
                    // the value climbs in steps of 800 from -32000 to 31200 over 80 samples, then
                    // starts again; for example bytes 0 and 1 and bytes 160 and 161 both carry
                    // -32000.
                    int sample = ((pos / 2) % 80) * 800 - 32000;
                    buffer[offset + i] = (byte) (pos % 2 == 0 ? sample : sample >> 8);
                }
                // Every read fills the whole request, so the recorder never sees a short read.
                return size;
            }
        });
    }

    private TextView text(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void tabsShowOneFragmentAtATime() {
        assertFalse(fragment(SetFragment.class).isHidden());
        assertTrue(music().isHidden());
        tab(1);
        assertFalse(music().isHidden());
        assertTrue(fragment(SetFragment.class).isHidden());
        tab(2);
        assertFalse(fragment(RecordFragment.class).isHidden());
        assertTrue(music().isHidden());

        // After recreation there must be exactly three fragments, not duplicates, and SetFragment
        // is shown again although tab 2 was selected before.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        assertFalse(fragment(SetFragment.class).isHidden());
    }

    @Test
    public void recognitionShowsTheSongAndSaveFillsTheRecords() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        feedKnownClip();
        tab(1);
        View start = music().getView().findViewById(R.id.start);
        start.performClick();
        // The start button stays disabled while recognition runs and is enabled again once the
        // result dialog is up.
        assertFalse(start.isEnabled());
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.singName) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("歌名:月光小夜曲", text(result, R.id.singName).getText().toString());
        assertEquals("歌手:林小川", text(result, R.id.singerName).getText().toString());
        assertTrue(start.isEnabled());

        click(result.findViewById(R.id.copy));
        assertEquals("月光小夜曲", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        click(result.findViewById(R.id.save));
        // Save closes the dialog and adds the song as the one record listed under tab 2.
        assertFalse(result.isShowing());

        tab(2);
        ListView records = fragment(RecordFragment.class).getView().findViewById(R.id.listview);
        assertEquals(1, records.getAdapter().getCount());
        // The records page uses the mbg background while records exist and nosave when the list is
        // empty.
        assertEquals(R.drawable.mbg, shadowOf(fragment(RecordFragment.class).getView().getBackground()).getCreatedFromResId());
    }

    @Test
    public void silenceIsNotRecognisedAndTheButtonComesBack() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tab(1);
        View start = music().getView().findViewById(R.id.start);
        click(start);
        // With no source set, the recorder yields no known clip, and recognition ends with the
        // noResult toast.
        StandIn.waitFor(start::isEnabled);
        assertEquals(app.getString(R.string.noResult), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedRecognitionLeavesTheButtonReadyForARetry() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tab(1);
        // Replaces the private mClient with a client whose startRecognize returns false, so the
        // refusal path runs without any audio.
        ReflectionHelpers.setField(music(), "mClient", new ACRCloudClient() {
            @Override
            public boolean startRecognize() {
                return false;
            }
        });
        View start = music().getView().findViewById(R.id.start);
        click(start);
        assertEquals("请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isEnabled());
    }

    @Test
    public void recognitionWithoutMicrophonePermissionShowsTheRationale() {
        tab(1);
        click(music().getView().findViewById(R.id.start));
        assertTrue(music().getView().findViewById(R.id.start).isEnabled());
        // Without the permission the button stays enabled and a permission request is made
        // instead.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void twoFreeRecognitionsADayThenARewardVideoGivesOneMore() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tab(1);
        MusicFragment music = music();
        assertFalse(music.limiteThreeToUse());
        // The first two calls of the day return false, meaning recognition is allowed.
        assertFalse(music.limiteThreeToUse());
        // Setting frequency to 2 makes the next tap offer the reward video instead of recognising.
        SharePreferencesUtils.putIntValue(app, "time_and_frequency", "frequency", 2);

        click(music.getView().findViewById(R.id.start));
        AlertDialog watch = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今日识别次数已用完，观看视频即可继续使用", shadowOf(watch).getTitle().toString());
        positive(watch);
        StandIn.waitFor(() -> "识别次数增加，可继续使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(music.limiteThreeToUse());
        // The reward grants exactly one more use: the next call is allowed and the one after it is
        // refused.
        assertTrue(music.limiteThreeToUse());
    }

    @Test
    public void theDailyLimitStartsAgainOnANewDayAndStopsAt42Clicks() throws Exception {
        MusicFragment music = music();
        assertFalse(music.limiteThreeToUse());
        assertFalse(music.limiteThreeToUse());
        assertTrue(music.limiteThreeToUse());
        // The refused third call still counts, so numToday reads 3.
        assertEquals(3, SharePreferencesUtils.getIntValue(app, "num_today", "numToday"));
        int yesterday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1;
        SharePreferencesUtils.putIntValue(app, "time_and_frequency", "lastDay", yesterday);
        assertFalse(music.limiteThreeToUse());
        // A lastDay one day back starts the count again, so the first call of the new day sets
        // numToday to 1.
        assertEquals(1, SharePreferencesUtils.getIntValue(app, "num_today", "numToday"));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SharePreferencesUtils.putIntValue(app, "time_and_frequency", "frequency", 2);
        // At 42 uses today the tap shows the "none left today" toast rather than offering a video.
        SharePreferencesUtils.putIntValue(app, "num_today", "numToday", 42);
        tab(1);
        click(music.getView().findViewById(R.id.start));
        assertEquals("今日次数已用完，明日可继续", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultCodesGiveTheirToastsAndEachMatchItsDialog() {
        MusicFragment music = music();
        // Each row pairs a status code with the string resource whose toast it must show; text
        // that is not JSON gives the noCode toast.
        int[][] cases = {{1001, R.string.noResult}, {2000, R.string.noPower}, {2001, R.string.noNetwork},
                {3003, R.string.limit}, {3001, R.string.other}};
        for (int[] c : cases) {
            music.onResult("{\"status\":{\"code\":" + c[0] + "}}");
            assertEquals(app.getString(c[1]), ShadowToast.getTextOfLatestToast());
        }
        music.onResult("not json");
        assertEquals(app.getString(R.string.noCode), ShadowToast.getTextOfLatestToast());

        String song = "{\"title\":\"%s\",\"artists\":[{\"name\":\"甲\"}],\"album\":{\"name\":\"乙\"}}";
        music.onResult("{\"status\":{\"code\":0},\"metadata\":{\"music\":["
                + String.format(song, "一") + "," + String.format(song, "二") + "]}}");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("歌名:二", text(second, R.id.singName).getText().toString());
        click(second.findViewById(R.id.cancal));
        assertFalse(second.isShowing());
        assertEquals(0, app.getSharedPreferences("Databast", 0).getInt("singArr", 0));
    }

    @Test
    public void adChanceBoundsAndPreferenceDefaults() {
        // Only these three argument pairs are pinned: (2, 1) and (1, 1) give false, (2, 2) gives
        // true.
        assertFalse(music().isShowAd(2, 1));
        assertFalse(music().isShowAd(1, 1));
        assertTrue(music().isShowAd(2, 2));
        // A missing preference file or key reads as false or 0.
        assertFalse(SharePreferencesUtils.getBooleanValue(app, "none", "flag"));
        assertEquals(0, SharePreferencesUtils.getIntValue(app, "none", "count"));
    }

    @Test
    public void interstitialShowsOnOpenAndAsksBeforeADownload() {
        Dialog ad = null;
        // Keeps the last showing dialog that is not an AlertDialog, which is the interstitial
        // shown when the activity opened.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && !(d instanceof AlertDialog)) {
                ad = d;
            }
        }
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals("是否下载此应用？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Opening also sent the "/sapi.biddingToken?null" request.
        assertTrue(StandIn.requests().contains("/sapi.biddingToken?null"));
    }

    @Test
    public void ratingPromptOpensTheStoreOrSaysThereIsNone() {
        tab(1);
        MusicFragment music = music();
        music.getPingLun();
        positive(ShadowAlertDialog.getLatestAlertDialog());
        // Agreeing to rate sets the isPinLun flag and opens the store page for the app's package.
        assertTrue(SharePreferencesUtils.getBooleanValue(app, "FristUserPinLun", "isPinLun"));
        assertEquals("market://details?id=com.example.hc101.musicarc",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With checkActivities on, starting an intent that no activity resolves fails, so the
        // second rating tap finds no store and shows a toast.
        shadowOf(app).checkActivities(true);
        click(music.getView().findViewById(R.id.pinjia));
        assertEquals("您没有安装任何应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackOpensAQqChatOrSaysQqIsMissing() {
        click(fragment(SetFragment.class).getView().findViewById(R.id.yijian));
        positive(ShadowAlertDialog.getLatestAlertDialog());
        // Before the package is installed, agreeing to give feedback shows the not-installed
        // toast.
        assertEquals("暂未安装QQ,无法联系", ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once com.tencent.mobileqq is registered with the shadow package manager, the same prompt
        // starts an mqqwpa chat URI.
        shadowOf(app.getPackageManager()).installPackage(qq);
        tab(1);
        click(music().getView().findViewById(R.id.yijian));
        positive(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("mqqwpa://im/chat?chat_type=wpa&uin="));
    }

    @Test
    public void eachTabHasItsTipAndRecordsLinkToThePrivacyPolicy() {
        click(fragment(SetFragment.class).getView().findViewById(R.id.tip));
        assertEquals(app.getString(R.string.tip3), ShadowToast.getTextOfLatestToast());
        tab(1);
        click(music().getView().findViewById(R.id.tip));
        assertEquals(app.getString(R.string.tip), ShadowToast.getTextOfLatestToast());
        tab(2);
        View records = fragment(RecordFragment.class).getView();
        click(records.findViewById(R.id.tip));
        assertEquals(app.getString(R.string.tip2), ShadowToast.getTextOfLatestToast());
        // The records page has no saved songs in this test, so it shows the nosave background.
        assertEquals(R.drawable.nosave, shadowOf(records.getBackground()).getCreatedFromResId());

        click(records.findViewById(R.id.yinsiBut));
        UserActivity policy = Robolectric.buildActivity(UserActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The policy text sits in the first child of the first child of UserActivity's content
        // view.
        TextView text = (TextView) ((ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(app.getString(R.string.privacy_policy), text.getText().toString());
    }

    @Test
    public void recordsAreCopiedAndDeletedUntilTheEmptyBackground() {
        MusicFragment music = music();
        music.saveArray("歌一", "甲", "专辑一");
        music.saveArray("歌二", "乙", "专辑二");
        tab(2);
        View records = fragment(RecordFragment.class).getView();
        ListView list = records.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("歌二", ((TextView) row.findViewById(R.id.singName)).getText().toString());
        click(row.findViewById(R.id.copy));
        assertEquals("歌二", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        click(list.getAdapter().getView(0, null, list).findViewById(R.id.delete));
        assertEquals(1, list.getAdapter().getCount());
        // Deleting row 0 moves the remaining record into slot 0, so its song, singer and album
        // keys now end in 0.
        assertEquals("歌二", app.getSharedPreferences("Databast", 0).getString("singArr0", null));
        assertEquals("乙", app.getSharedPreferences("Databast", 0).getString("singerArr0", null));
        assertEquals("专辑二", app.getSharedPreferences("Databast", 0).getString("zjNameArr0", null));
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.delete));
        assertEquals(0, list.getAdapter().getCount());
        // Deleting the last record empties the list and switches the background back to nosave.
        assertEquals(R.drawable.nosave, shadowOf(records.getBackground()).getCreatedFromResId());
    }

    private SearchView.OnQueryTextListener queryListener(SearchView searchView) {
        // Reads SearchView's private listener so an empty query can be submitted directly;
        // setQuery does not pass a blank query on to the listener.
        return ReflectionHelpers.getField(searchView, "mOnQueryChangeListener");
    }

    @Test
    public void lyricSearchListsSongsWithAdsMixedInAndMovesThePanel() throws Exception {
        View set = fragment(SetFragment.class).getView();
        View panel = set.findViewById(R.id.allSearchView);
        click(set.findViewById(R.id.startSearch));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Within a second of tapping start, the panel has slid to translationY 0, the top view is
        // gone and the start button is disabled.
        assertEquals(0f, panel.getTranslationY(), 0);
        assertEquals(View.GONE, set.findViewById(R.id.topView).getVisibility());
        assertFalse(set.findViewById(R.id.startSearch).isEnabled());

        SearchView searchView = set.findViewById(R.id.singFinding);
        searchView.setQuery("月光", true);
        ListView list = set.findViewById(R.id.singListView);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // "月光" returns 33 rows: songs with three NativeModelData ads mixed in, all at index 27 or
        // earlier.
        assertEquals(33, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0) instanceof GetSingData.Info);
        assertEquals("月光第1首", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.singFileName)).getText());
        GetSingData.Info plain = new Gson().fromJson("{\"filename\":\"无名歌\"}", GetSingData.Info.class);
        View row = new SingFindListViewAdapter(app, java.util.Collections.singletonList(plain)).getView(0, null, list);
        // An Info holding only a filename still shows that name in its row.
        assertEquals("无名歌", ((TextView) row.findViewById(R.id.singFileName)).getText());
        int ads = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof NativeModelData) {
                ads++;
                assertTrue(i <= 27);
            }
        }
        assertEquals(3, ads);

        searchView.setQuery("", false);
        tab(1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Clearing the query and leaving the tab slides the panel back to 150 dp (150 × density
        // pixels, within 1 px), shows the top view again and empties the list.
        assertEquals(150 * app.getResources().getDisplayMetrics().density, panel.getTranslationY(), 1);
        assertEquals(View.VISIBLE, set.findViewById(R.id.topView).getVisibility());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void lyricSearchToastsForEmptyQueryNoResultAndNetworkError() throws Exception {
        SearchView searchView = fragment(SetFragment.class).getView().findViewById(R.id.singFinding);
        queryListener(searchView).onQueryTextSubmit("");
        assertEquals("请输入歌词进行搜索", ShadowToast.getTextOfLatestToast());

        searchView.setQuery("没有这句歌词", true);
        StandIn.waitFor(() -> "暂未搜索出结果".equals(ShadowToast.getTextOfLatestToast()));

        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        ((OkHttpClient) ReflectionHelpers.getStaticField(HttpUtils.class, "CLIENT")).connectionPool().evictAll();
        try {
            searchView.setQuery("月光", true);
            StandIn.waitFor(() -> app.getString(R.string.noNetwork).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
