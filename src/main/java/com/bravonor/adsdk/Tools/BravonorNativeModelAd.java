/*
 * Asks AdCenter for one zone's sources and starts a FeedAdLoader on the first source whose
 * platform is ks, with the slot's ad count. The app's NativeModelListener goes straight to the
 * loader. This object is the loader's NativeListener and reports each error, show and click
 * through AdCenter. If the zone has no ks source, the app gets reqError.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;

import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.bean.DrawSlot;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.loader.FeedAdLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Native (feed) ads of one zone, loaded from the zone's Kuaishou source.
 */
public class BravonorNativeModelAd implements NativeListener {
    private final Activity activity;
    private final DrawSlot slot;
    private final NativeModelListener listener;
    private final AdCenter center;

    public BravonorNativeModelAd(Activity activity, DrawSlot slot, NativeModelListener listener) {
        this.activity = activity;
        this.slot = slot;
        this.listener = listener;
        center = AdCenter.getInstance(activity);
    }

    public void requestAd() {
        center.sources(slot.getAdZoneId(), new AdCenter.SourcesCallback() {
            @Override
            public void onSources(JSONArray sources) {
                // A null source list, given when the configuration could not be fetched, ends the
                // same way as a list with no ks entry.
                for (int i = 0; sources != null && i < sources.length(); i++) {
                    JSONObject source = sources.optJSONObject(i);
                    if (source != null && "ks".equals(source.optString("platform"))) {
                        new FeedAdLoader(activity, source.optString("adid"), listener,
                                BravonorNativeModelAd.this, slot.getAdNum());
                        // Only the first ks source is used; any later ones are skipped.
                        return;
                    }
                }
                listener.reqError("no ad source for " + slot.getAdZoneId());
            }
        });
    }

    @Override
    public void error(String platform, String msg, String adId, String code) {
        // Errors are always reported with type xxl, while show and click pass on the loader's type
        // and the ad's uuid.
        center.report("error", "platform", platform, "adid", adId, "type", "xxl", "code", code, "msg", msg);
    }

    @Override
    public void show(String platform, int index, String title, String desc, String adId, String type, String uuid) {
        center.report("show", "platform", platform, "adid", adId, "type", type, "uuid", uuid);
    }

    @Override
    public void click(String platform, int index, String title, String desc, String adId, String type, String uuid) {
        center.report("click", "platform", platform, "adid", adId, "type", type, "uuid", uuid);
    }
}
