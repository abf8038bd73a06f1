package com.bravonor.adsdk.Interface;

import android.view.View;

/**
 * A loaded draw ad; its view is what the caller shows.
 */
public interface DrawModelAd {
    /**
     * DrawModelAdData asks the draw ad for its view on every call.
     */
    View getView();
}
