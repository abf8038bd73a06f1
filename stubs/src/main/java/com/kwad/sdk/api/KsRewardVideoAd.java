/* Plain stand-in (stubs/) for the Kuaishou ad SDK, an ad service that is not rebuilt: a reward video, played by showRewardVideoAd; the reward comes when it plays to the end. */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd extends VideoAd {
    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    private RewardAdInteractionListener listener;

    KsRewardVideoAd(long posId) {
        super(posId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        show(activity);
    }

    void started() {
        listener.onVideoPlayStart();
    }

    void completed() {
        listener.onRewardVerify();
        listener.onVideoPlayEnd();
    }

    void dismissed(boolean skipped) {
        listener.onPageDismiss();
    }

    @Override
    public void clicked() {
        listener.onAdClicked();
    }
}
