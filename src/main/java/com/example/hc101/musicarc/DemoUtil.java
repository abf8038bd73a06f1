package com.example.hc101.musicarc;

import com.qq.e.comm.constants.LoadAdParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Small helpers for the GDT ads.
 */
public class DemoUtil {

    /**
     * Load parameters tagged with the scene the ad is loaded for.
     */
    public static LoadAdParams getLoadAdParams(String value) {
        // The scene travels as pass-through info under custom_key, one entry per load.
        Map<String, String> info = new HashMap<>();
        info.put("custom_key", value);
        LoadAdParams params = new LoadAdParams();
        params.setPassThroughInfo(info);
        return params;
    }

    /**
     * The app sets no bid eCPM of its own.
     */
    public static boolean isNeedSetBidECPM() {
        return false;
    }

    /**
     * An ad can be shown when it has loaded and is still valid.
     */
    public static boolean isAdValid(boolean loadSuccess, boolean isValid, boolean showAd) {
        // Both flags must be true; for example, loaded but no longer valid gives false.
        return loadSuccess && isValid;
    }
}
