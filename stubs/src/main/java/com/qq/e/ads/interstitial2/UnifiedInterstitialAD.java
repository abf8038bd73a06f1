/*
 * Plain stand-in (stubs/) for the GDT ad SDK, an ad service that is not rebuilt: an interstitial ad. loadAD fills a known position (onADReceive,
 * then onRenderSuccess) and answers onNoAD for an empty one; show puts a placeholder dialog up
 * (opened, exposure); a tap on it is a click, asked of the DownloadConfirmListener first when one
 * is set; closing the dialog is onADClosed.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.StandInAd;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedInterstitialAD extends StandInAd {
    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private Dialog dialog;
    public int minVideoDuration;
    public int maxVideoDuration;
    public VideoOption videoOption;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> extra, String token) {
        super(posId, token);
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Makes no network request, unlike the real SDK. Any non-empty posId gets an ad here, and
     * onRenderFail and onVideoCached are never called.
     */
    public void loadAD() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!knownPosition()) {
                    listener.onNoAD(new AdError(5004, "no ad for position '" + posId + "'"));
                    return;
                }
                loaded = true;
                listener.onADReceive();
                listener.onRenderSuccess();
            }
        });
    }

    public void show() {
        if (!loaded || activity.isFinishing()) {
            return;
        }
        TextView view = new TextView(activity);
        view.setText("AD " + posId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(255, 224, 130));
        view.setTextColor(Color.BLACK);
        view.setMinHeight(400);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onADClosed();
            }
        });
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    private void click() {
        if (downloadConfirmListener == null) {
            listener.onADClicked();
            listener.onADLeftApplication();
            return;
        }
        downloadConfirmListener.onDownloadConfirm(activity, 1, "http://sapi.adplatform.example/sapi.appinfo?posid=" + posId,
                new DownloadConfirmCallBack() {
                    @Override
                    public void onConfirm() {
                        listener.onADClicked();
                        listener.onADLeftApplication();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        close();
        loaded = false;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    /**
     * Only stored in this stub, as is the maximum. The real SDK uses both durations to limit which
     * video ads it serves.
     */
    public void setMinVideoDuration(int seconds) {
        minVideoDuration = seconds;
    }

    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }
}
