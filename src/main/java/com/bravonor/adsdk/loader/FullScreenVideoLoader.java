/*
 * Loads one full-screen video ad for a slot at construction and reports each stage to two
 * listeners. fullScreenListener is the caller's listener, and stateListener records events under
 * "ks" with the tag and position. From a non-empty result only the first ad is kept. showAd then
 * announces load success, passes the ad to stateListener.readyShow, attaches the play listener and
 * starts a timer that reports once the ad is cached. Failures and empty results always reach
 * stateListener.error, but reach fullScreenListener.onFailed only when tag is the empty string.
 */
package com.bravonor.adsdk.loader;

import android.app.Activity;

import com.bravonor.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FullScreenVideoLoader {
    private String adId;
    private RewardStateListener stateListener;
    private KjFullScreenVideoAdInteractionListener fullScreenListener;
    private KsFullScreenVideoAd fullScreenAd;
    /**
     * Made when a loaded ad starts its poll, so a failed or empty load leaves no timer thread.
     */
    private Timer timer;
    private Activity activity;
    private String tag;
    private int position;

    public FullScreenVideoLoader(Activity activity, String adId,
                                 KjFullScreenVideoAdInteractionListener fullScreenListener,
                                 RewardStateListener stateListener, String tag, int position) {
        this.activity = activity;
        this.adId = adId;
        this.fullScreenListener = fullScreenListener;
        this.stateListener = stateListener;
        this.tag = tag;
        this.position = position;
        loadAd();
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // Reset to null before the request. Only a non-empty load result sets it again.
        fullScreenAd = null;
        KsScene scene = new KsScene.Builder(Long.parseLong(adId)).build();
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // If the SDK returns no load manager, nothing is requested and neither listener hears
        // about success or failure.
        if (loadManager != null) {
            loadManager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    //在用户没有传递TAG的时候回传给客户商家错误
                    if ("".equals(tag)) {
                        // With a non-empty tag the caller is not told here, and the failure goes
                        // only to stateListener.
                        fullScreenListener.onFailed(msg);
                    }
                    stateListener.error("ks", msg, tag, adId, code + "", position);
                }

                @Override
                public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> fullScreenVideoAdList) {
                    if (fullScreenVideoAdList != null && fullScreenVideoAdList.size() > 0) {
                        fullScreenAd = fullScreenVideoAdList.get(0);
                        showAd(fullScreenAd);
                    } else {
                        //广告为空的时候回传给客户商家错误
                        if ("".equals(tag)) {
                            fullScreenListener.onFailed("未匹配到合适广告，请稍后再试");
                        }
                        // An empty result is reported with the fixed code string "40409" and the
                        // same message text that onFailed received.
                        stateListener.error("ks", "未匹配到合适广告，请稍后再试",
                                tag, adId, "40409", position);
                    }
                }
            });
        }
    }

    private void showAd(KsFullScreenVideoAd fullScreenVideoAd) {
        if (fullScreenVideoAd != null) {
            // onAdLoadSuccess fires before any cache check. Cache readiness is signalled
            // separately by the timer below.
            fullScreenListener.onAdLoadSuccess();
            //由于广告需要缓存才能播放，我们这里加个1秒的轮询，用户可以不用管就调用
            stateListener.readyShow(true, fullScreenVideoAd, "ks");
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    fullScreenListener.onAdVideoClick();
                    // Clicks and play starts are recorded under the type "fullscreenvideo". Close,
                    // end and skip reach only fullScreenListener.
                    stateListener.click("ks", adId, "fullscreenvideo");
                }

                @Override
                public void onPageDismiss() {
                    fullScreenListener.onAdClose();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {

                }

                @Override
                public void onVideoPlayEnd() {
                    fullScreenListener.onVideoComplete();

                }

                @Override
                public void onVideoPlayStart() {
                    // The ad counts as shown when playback starts, not when the page opens.
                    fullScreenListener.onAdShow();
                    stateListener.show("ks", adId, "fullscreenvideo");
                }

                @Override
                public void onSkippedVideo() {
                    fullScreenListener.onSkippedVideo();
                }
            });

            // Polls every 1000 ms after a 1000 ms delay on the Timer thread, so onFullVideooCached
            // is not on the UI thread; if the ad never becomes enabled the poll ends when the
            // activity finishes.
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // This reads the fullScreenAd field, which is the same object showAd received.
                    // Calling cancel inside run stops later runs, so onFullVideooCached fires at
                    // most once per timer.
                    if(fullScreenAd.isAdEnable()){
                        fullScreenListener.onFullVideooCached();
                        timer.cancel();
                    } else if (activity.isFinishing()) {
                        timer.cancel();
                    }
                }
            },1000,1000);
        }
    }
}
