package com.bravonor.adsdk.Interface;

/**
 * AdStateListener of the video loaders, which also say when a loaded ad is ready to show.
 */
public interface RewardStateListener extends AdStateListener {
    /**
     * Tells whether the loaded ad of platform can be shown now.
     */
    void readyShow(boolean ready, Object ad, String platform);
}
