/*
 * Plain stand-in (stubs/) for the Kuaishou ad SDK, an ad service that is not rebuilt: a splash ad. Its fragment shows a placeholder with a skip word;
 * it ends by itself after SHOW_MILLIS, or at once on a tap of the skip word (skipped); a tap on
 * the rest is a click.
 */
package com.kwad.sdk.api;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class KsSplashScreenAd {
    static final long SHOW_MILLIS = 3000;

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowStart();

        /**
         * Never called in this stub. The real SDK reports a splash that fails to show through it.
         */
        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onSkippedAd();
    }

    private final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.posId = posId;
        fragment.listener = listener;
        return fragment;
    }

    public static class SplashFragment extends Fragment implements StandIn.Events {
        long posId;
        SplashScreenAdInteractionListener listener;
        private boolean ended;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            root.addView(StandIn.placeholder(inflater.getContext(), "AD splash " + posId, this),
                    new FrameLayout.LayoutParams(-1, -1));
            TextView skip = new TextView(inflater.getContext());
            skip.setText("跳过");
            skip.setPadding(24, 24, 24, 24);
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ended) {
                        ended = true;
                        listener.onSkippedAd();
                    }
                }
            });
            root.addView(skip, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.TOP | android.view.Gravity.RIGHT));
            return root;
        }

        @Override
        public void shown() {
            listener.onAdShowStart();
            StandIn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ended) {
                        ended = true;
                        listener.onAdShowEnd();
                    }
                }
            }, SHOW_MILLIS);
        }

        @Override
        public void clicked() {
            if (!ended) {
                ended = true;
                listener.onAdClicked();
            }
        }
    }
}
