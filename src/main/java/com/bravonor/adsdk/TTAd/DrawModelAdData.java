package com.bravonor.adsdk.TTAd;

import android.app.Activity;
import android.view.View;

import com.bravonor.adsdk.Interface.DrawModelAd;
import com.bravonor.adsdk.Interface.NativeListener;
import com.kwad.sdk.api.KsDrawAd;

/**
 * One loaded draw ad: its view comes from the Kuaishou draw ad (the other platform's ad is not
 * used), and its show and click are reported through the NativeListener with its uuid.
 */
public class DrawModelAdData implements DrawModelAd {
    private final Activity activity;
    private final KsDrawAd ksDrawAd;
    private final String adId;
    private String nativeUuid;
    private NativeListener nativeListener;

    public DrawModelAdData(Activity activity, Object ttDrawAd, KsDrawAd ksDrawAd, String adId, int type) {
        this.activity = activity;
        this.ksDrawAd = ksDrawAd;
        this.adId = adId;
        // The listener and uuid are read when an event fires, so they may be set after
        // construction; events before setNativeListener are dropped.
        ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (nativeListener != null) {
                    // Reported as platform "ks", type "draw", index 0, with no title or
                    // description.
                    nativeListener.click("ks", 0, "", "", DrawModelAdData.this.adId, "draw", nativeUuid);
                }
            }

            @Override
            public void onAdShow() {
                if (nativeListener != null) {
                    nativeListener.show("ks", 0, "", "", DrawModelAdData.this.adId, "draw", nativeUuid);
                }
            }
        });
    }

    public void setNativeUuid(String nativeUuid) {
        this.nativeUuid = nativeUuid;
    }

    public void setNativeListener(NativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    @Override
    public View getView() {
        return ksDrawAd.getDrawView(activity);
    }
}
