package com.bravonor.adsdk.global;

/**
 * Width reads 0 until something assigns it; nothing here sets it.
 */
public class GlobalConstants {
    /**
     * The screen width in pixels, set by AdCenter.getInstance.
     */
    public static int Width;
}
