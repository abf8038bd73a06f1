/*
 * Plain stand-in (stubs/) for the Kuaishou ad SDK, an ad service that is not rebuilt: what its full-screen and reward videos share. show puts a
 * placeholder dialog up; the video "plays" for PLAY_MILLIS, a tap is a click, and closing the
 * dialog ends the page (before the end, the video counts as skipped).
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

abstract class VideoAd implements StandIn.Events {
    static final long PLAY_MILLIS = 3000;
    final long posId;
    private boolean shown;
    private boolean ended;

    VideoAd(long posId) {
        this.posId = posId;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    abstract void started();

    abstract void completed();

    abstract void dismissed(boolean skipped);

    void show(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(StandIn.placeholder(activity, "AD video " + posId, this));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dismissed(!ended);
            }
        });
        dialog.show();
        StandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    ended = true;
                    completed();
                }
            }
        }, PLAY_MILLIS);
    }

    @Override
    public void shown() {
        started();
    }
}
