/*
 * Holds one native ad's view and uuid for the app's list; recording an impression only sets a flag
 * and does not read the container passed in.
 */
package com.bravonor.adsdk.bean;

import android.view.View;

public class NativeModelData implements ModelAdResponse {
    private View view;
    private String nativeUuid;
    /**
     * Package-private; only recordImpression sets it.
     */
    boolean impressionRecorded;

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }

    public void setNativeUuid(String nativeUuid) {
        this.nativeUuid = nativeUuid;
    }

    public String getNativeUuid() {
        return nativeUuid;
    }

    /**
     * Marks the ad's view as shown.
     */
    @Override
    public void recordImpression(View container) {
        impressionRecorded = true;
    }
}
