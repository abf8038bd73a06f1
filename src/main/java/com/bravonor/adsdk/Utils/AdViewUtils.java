/*
 * Holds the splash countdown. One local object serves as both the one-second tick posted to the
 * main Handler and the view's click listener, so both paths share its ended flag.
 */
package com.bravonor.adsdk.Utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.view.roundView;

public class AdViewUtils {

    /**
     * Counts down on the main thread, showing the seconds left on the corner view; reaching 0 or a
     * tap on the view ends the splash once (onAdDismiss).
     */
    public static void startCountDown(int seconds, final KjSplashAdListener listener, final Activity activity,
                                      final roundView view) {
        final Handler handler = new Handler(Looper.getMainLooper());
        class CountDown implements Runnable, View.OnClickListener {
            int left = seconds;
            boolean ended;

            @Override
            public void run() {
                // A finishing activity stops the ticks without calling onAdDismiss.
                if (ended || activity.isFinishing()) {
                    return;
                }
                if (left <= 0) {
                    end();
                } else {
                    // Shows the current value, then decrements it. With 3 seconds the view shows
                    // 3, 2, 1, and the fourth tick, three seconds after the start, ends the
                    // countdown.
                    view.setSeconds(left--);
                    handler.postDelayed(this, 1000);
                }
            }

            @Override
            public void onClick(View v) {
                end();
            }

            void end() {
                if (!ended) {
                    ended = true;
                    // Removing the pending tick keeps a tap from leaving a later tick queued.
                    handler.removeCallbacks(this);
                    listener.onAdDismiss();
                }
            }
        }
        CountDown countDown = new CountDown();
        view.setOnClickListener(countDown);
        // The first tick runs at once on the calling thread and touches the view there; later
        // ticks run on the main thread.
        countDown.run();
    }
}
