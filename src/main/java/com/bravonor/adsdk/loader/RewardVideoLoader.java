/*
 * Loads one reward video ad for a slot at construction and reports each stage to videoListener for
 * the caller and to rewardStateListener under "ks" with the tag and position. Only the first ad of
 * a non-empty result is kept. showAd then announces load success, hands the ad to readyShow,
 * attaches the play listener and starts a one-second poll that calls videoCached once the ad is
 * enabled. Errors and empty results always reach rewardStateListener.error, and reach
 * videoListener.videoAdFailed only when tag is the empty string.
 */
package com.bravonor.adsdk.loader;

import android.app.Activity;

import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RewardVideoLoader {
    private RewardVideoADListener videoListener;
    private String adId;
    private RewardStateListener rewardStateListener;
    private KsRewardVideoAd rewardAd;
    /**
     * Set only in showAd, so it stays null when the load fails or returns nothing.
     */
    private Timer timer;
    private Activity activity;
    private String tag;
    private int position;

    public RewardVideoLoader(Activity activity, RewardVideoADListener videoListener,
                             String adId, String tag, RewardStateListener rewardStateListener, int position) {
        this.activity = activity;
        this.videoListener = videoListener;
        this.adId = adId;
        this.tag = tag;
        this.rewardStateListener = rewardStateListener;
        this.position = position;
        loadAd();
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        KsScene scene = new KsScene.Builder(Long.parseLong(adId)).build();
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // Without a load manager no request is made and no listener is called.
        if (loadManager != null) {
            loadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    //在用户没有传递TAG的时候回传给客户商家错误
                    if ("".equals(tag)) {
                        // A non-empty tag keeps the failure away from the caller and sends it only
                        // to rewardStateListener.
                        videoListener.videoAdFailed(msg);
                    }
                    rewardStateListener.error("ks", msg, tag, adId, code+"", position);
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> rewardVideoAdList) {
                    if (rewardVideoAdList != null && rewardVideoAdList.size() > 0) {
                        rewardAd = rewardVideoAdList.get(0);
                        showAd(rewardAd);
                    } else {
                        //广告为空的时候回传给客户商家错误
                        if ("".equals(tag)) {
                            videoListener.videoAdFailed("未匹配到合适广告，请稍后再试");
                        }
                        // An empty result uses the fixed code string "40409" and the same text
                        // that was given to videoAdFailed.
                        rewardStateListener.error("ks", "未匹配到合适广告，请稍后再试",
                                tag, adId, "40409", position);
                    }
                }
            });
        }
    }

    private void showAd(KsRewardVideoAd rewardVideoAd) {
        if (rewardVideoAd != null) {
            // Load success is reported before the cache check. Readiness to play arrives later
            // through videoCached.
            videoListener.videoLoadSuccess();
            //由于广告需要缓存才能播放，我们这里加个1秒的轮询，用户可以不用管就调用
            rewardStateListener.readyShow(true, rewardVideoAd, "ks");
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    videoListener.videoADClick();
                    // Clicks and play starts are recorded under the type "rewardVideo". Close and
                    // completion go only to videoListener.
                    rewardStateListener.click("ks", adId, "rewardVideo");
                }

                @Override
                public void onPageDismiss() {
                    videoListener.videoAdClose();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {

                }

                @Override
                public void onVideoPlayEnd() {

                    // The reward is reported when playback ends, just before completion.
                    // onRewardVerify below has an empty body and reports nothing.
                    videoListener.videoRewardVerify();
                    videoListener.videoPlayComplete();
                }

                @Override
                public void onVideoPlayStart() {

                    // The ad counts as shown when the video starts playing.
                    videoListener.videoADShow();
                    rewardStateListener.show("ks", adId, "rewardVideo");
                }

                @Override
                public void onRewardVerify() {

                }
            });
            // Runs on the Timer thread every second after a 1 s delay until isAdEnable is true, or
            // until the activity finishes. The timer is made here, so a failed load leaves none.
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // This reads the rewardAd field, which is the object passed to showAd. cancel
                    // inside run ends the schedule, so videoCached is called at most once per
                    // timer.
                    if(rewardAd.isAdEnable()){
                        videoListener.videoCached();
                        timer.cancel();
                    } else if (activity.isFinishing()) {
                        timer.cancel();
                    }
                }
            },1000,1000);
        }
    }

}
