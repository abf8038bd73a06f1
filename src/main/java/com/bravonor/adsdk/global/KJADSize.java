package com.bravonor.adsdk.global;

/**
 * Width and height of an ad, in pixels or layout constants.
 */
public class KJADSize {
    /**
     * Both values are final, so a size never changes once built.
     */
    public final int width;
    public final int height;

    public KJADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
