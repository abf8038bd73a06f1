/*
 * Plain stand-in (stubs/) for the GDT ad SDK, an ad service that is not rebuilt: what its ads share. A position id is known when it is not empty;
 * the eCPM is the one set with setBidECPM, else one derived from the position id. Callbacks are
 * posted to the main thread, as the real SDK answers.
 */
package com.qq.e.comm;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.pi.IBidding;

public abstract class StandInAd implements IBidding {
    protected final String posId;
    protected final String token;
    protected DownloadConfirmListener downloadConfirmListener;
    protected LoadAdParams loadAdParams;
    protected NegativeFeedbackListener negativeFeedbackListener;
    protected int winPrice = -1;
    private int bidECPM = -1;

    protected StandInAd(String posId, String token) {
        this.posId = posId;
        this.token = token;
    }

    protected boolean knownPosition() {
        return !TextUtils.isEmpty(posId);
    }

    protected static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener listener) {
        negativeFeedbackListener = listener;
    }

    public void setLoadAdParams(LoadAdParams params) {
        loadAdParams = params;
    }

    public void setBidECPM(int price) {
        bidECPM = price;
    }

    @Override
    public int getECPM() {
        return bidECPM >= 0 ? bidECPM : 100 + Math.abs(String.valueOf(posId).hashCode() % 900);
    }

    @Override
    public void sendWinNotification(int price) {
        winPrice = price;
    }
}
