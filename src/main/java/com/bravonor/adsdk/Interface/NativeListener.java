package com.bravonor.adsdk.Interface;

/**
 * What the native ad loaders report: error, and show and click of the ad with its uuid.
 */
public interface NativeListener {
    void error(String platform, String msg, String adId, String code);

    /**
     * Draw ads report index 0 and an empty title and desc.
     */
    void show(String platform, int index, String title, String desc, String adId, String type, String uuid);

    void click(String platform, int index, String title, String desc, String adId, String type, String uuid);
}
