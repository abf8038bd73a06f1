/* Plain stand-in (stubs/) for the GDT ad SDK, an ad service that is not rebuilt: the interstitial ad's callbacks. */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onRenderSuccess();

    void onRenderFail();

    void onNoAD(AdError adError);

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADOpened();

    void onADClosed();

    void onVideoCached();
}
