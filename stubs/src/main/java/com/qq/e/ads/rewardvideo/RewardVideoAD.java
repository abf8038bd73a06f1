/*
 * Plain stand-in (stubs/) for the GDT ad SDK, an ad service that is not rebuilt: a reward video. loadAD fills a known position (onADLoad, then
 * onVideoCached) and answers onError for an empty one; showAD plays the loaded video at once
 * (show, expose, video complete, reward, close). A video is valid from its load until it is shown.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.StandInAd;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD extends StandInAd {
    private final RewardVideoADListener listener;
    private boolean valid;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener, volumeOn, null);
    }

    /**
     * volumeOn is ignored here, unlike the GDT SDK, where false starts the video muted.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        super(posId, token);
        this.listener = listener;
    }

    public void loadAD() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!knownPosition()) {
                    listener.onError(new AdError(5004, "no ad for position '" + posId + "'"));
                    return;
                }
                valid = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean isValid() {
        return valid;
    }

    public void showAD() {
        if (!valid) {
            listener.onError(new AdError(5002, "the video is not loaded"));
            return;
        }
        valid = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<>();
                reward.put("transId", posId + ":" + System.currentTimeMillis());
                listener.onReward(reward);
                listener.onADClose();
            }
        });
    }
}
