/* Plain stand-in (stubs/) for the Kuaishou ad SDK, an ad service that is not rebuilt: a full-screen video, played by showFullScreenVideoAd. */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd extends VideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        /**
         * Never called in this stub. The real SDK reports a failed playback through it.
         */
        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(long posId) {
        super(posId);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        show(activity);
    }

    void started() {
        listener.onVideoPlayStart();
    }

    void completed() {
        listener.onVideoPlayEnd();
    }

    void dismissed(boolean skipped) {
        if (skipped) {
            listener.onSkippedVideo();
        }
        listener.onPageDismiss();
    }

    @Override
    public void clicked() {
        listener.onAdClicked();
    }
}
