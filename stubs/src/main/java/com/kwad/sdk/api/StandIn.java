/*
 * Plain stand-in (stubs/) for the Kuaishou ad SDK, an ad service that is not rebuilt: its placeholder ad view, a plain coloured box with a word that
 * reports its show when it is attached to a window and a click on a tap.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

class StandIn {
    interface Events {
        void shown();

        void clicked();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void postDelayed(Runnable runnable, long millis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, millis);
    }

    static TextView placeholder(Context context, String word, final Events events) {
        TextView view = new TextView(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                events.shown();
            }
        };
        view.setText(word);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(200);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(255, 224, 130));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.clicked();
            }
        });
        return view;
    }
}
