/* Plain stand-in (stubs/) for the Kuaishou ad SDK, an ad service that is not rebuilt: a feed ad with one placeholder view (shown when attached, clicked on a tap). */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd implements StandIn.Events {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    private final long posId;
    private View view;
    private AdInteractionListener listener;
    public KsAdVideoPlayConfig videoPlayConfig;

    KsFeedAd(long posId) {
        this.posId = posId;
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = StandIn.placeholder(context, "AD feed " + posId, this);
        }
        return view;
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
        videoPlayConfig = config;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void shown() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void clicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}
