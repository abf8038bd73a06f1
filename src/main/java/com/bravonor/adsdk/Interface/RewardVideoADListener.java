/*
 * Callbacks an app gets for a rewarded video: load, cache, show, click, reward check, end of play,
 * close and failure.
 */
package com.bravonor.adsdk.Interface;

public interface RewardVideoADListener {
    void videoAdFailed(String msg);

    void videoLoadSuccess();

    void videoADClick();

    void videoAdClose();

    void videoRewardVerify();

    void videoPlayComplete();

    void videoADShow();

    void videoCached();
}
