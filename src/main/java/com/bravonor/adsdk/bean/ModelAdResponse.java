package com.bravonor.adsdk.bean;

import android.view.View;

/**
 * A native ad the caller puts into its list: its view, and the record of its impression.
 */
public interface ModelAdResponse {
    View getView();

    /**
     * NativeModelData only sets its flag here and does not read view.
     */
    void recordImpression(View view);
}
