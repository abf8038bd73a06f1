/* Plain stand-in (stubs/) for the Kuaishou ad SDK, an ad service that is not rebuilt: a draw (full-screen feed) ad with one placeholder view. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsDrawAd implements StandIn.Events {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();
    }

    private final long posId;
    private View view;
    private AdInteractionListener listener;

    KsDrawAd(long posId) {
        this.posId = posId;
    }

    public View getDrawView(Context context) {
        if (view == null) {
            view = StandIn.placeholder(context, "AD draw " + posId, this);
        }
        return view;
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
