package com.bravonor.adsdk.Interface;

/**
 * What a loader reports of one ad source: error (a non-empty tag lets the caller try the next
 * position), show and click.
 */
public interface AdStateListener {
    /**
     * position is the index of the source that failed; KjSplashAd goes on at position + 1.
     */
    void error(String platform, String msg, String tag, String adId, String code, int position);

    void show(String platform, String adId, String type);

    void click(String platform, String adId, String type);
}
