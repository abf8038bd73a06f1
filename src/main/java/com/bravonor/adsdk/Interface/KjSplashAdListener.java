/*
 * Callbacks an app gets for a splash ad: show, reward, click, dismissal and failure.
 */
package com.bravonor.adsdk.Interface;

public interface KjSplashAdListener {
    void onAdShow();

    void onAdReWard(int id);

    void onAdDismiss();

    void onAdClick();

    void onFailed(String msg);
}
