/*
 * Callbacks an app gets for a full-screen video ad, from loading or failure through show, click,
 * skip, completion and close.
 */
package com.bravonor.adsdk.Interface;

public interface KjFullScreenVideoAdInteractionListener {
    void onFailed(String msg);

    void onAdLoadSuccess();

    void onAdVideoClick();

    void onAdClose();

    void onVideoComplete();

    void onAdShow();

    void onSkippedVideo();

    void onFullVideooCached();
}
