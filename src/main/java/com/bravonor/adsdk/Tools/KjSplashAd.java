/*
 * Runs one zone's splash ad through its sources once AdCenter hands them over. Each position is
 * loaded by platform: ks through SplashLoader and jt through JySplashAd, both drawing into the
 * given container and getting the app's listener. As the loaders' AdStateListener, this class
 * reports every error, show and click to AdCenter, and an error with a tag starts the next
 * position.
 */
package com.bravonor.adsdk.Tools;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.loader.SplashLoader;
import com.bravonor.adsdk.splash.JySplashAd;
import com.bravonor.adsdk.view.roundView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The splash ad of one zone: its sources are tried in order at position 0, 1, ...; every source
 * but the last gets a non-empty tag, so its error moves on to the next, and the last gets "" so
 * its loader reports to the app itself.
 */
public class KjSplashAd implements AdStateListener {
    static final String NEXT = "next";
    private final FragmentActivity activity;
    private final String adId;
    private final ViewGroup container;
    private final KjSplashAdListener listener;
    private final AdCenter center;
    /**
     * Set once the zone's sources arrive; load reads it, so no load can run before then.
     */
    private JSONArray sources;

    public KjSplashAd(FragmentActivity activity, String adId, ViewGroup container, KjSplashAdListener listener) {
        this.activity = activity;
        this.adId = adId;
        this.container = container;
        this.listener = listener;
        center = AdCenter.getInstance(activity);
        center.sources(adId, new AdCenter.SourcesCallback() {
            @Override
            public void onSources(JSONArray zoneSources) {
                // A missing or empty list fails at once, since there is no position 0 to try.
                if (zoneSources == null || zoneSources.length() == 0) {
                    KjSplashAd.this.listener.onFailed("no ad source for " + KjSplashAd.this.adId);
                    return;
                }
                sources = zoneSources;
                load(0);
            }
        });
    }

    private void load(int position) {
        // optJSONObject gives null for a non-object entry, which then takes the unknown-platform
        // branch with an empty platform.
        JSONObject source = sources.optJSONObject(position);
        String platform = source == null ? "" : source.optString("platform");
        String sourceId = source == null ? "" : source.optString("adid");
        // With three sources, positions 0 and 1 get next, and position 2 gets an empty tag.
        String tag = position < sources.length() - 1 ? NEXT : "";
        if ("ks".equals(platform)) {
            new SplashLoader(activity, sourceId, listener, this, container, tag, position);
        } else if ("jt".equals(platform)) {
            new JySplashAd(activity, sourceId, tag, listener, container, this, new roundView(activity), position);
        } else {
            // No loader runs for this position, so when it is the last one the app is told here.
            if ("".equals(tag)) {
                listener.onFailed("unknown platform " + platform);
            }
            // Going through error also reports the unknown platform, and a non-empty tag moves on
            // to the next position.
            error(platform, "unknown platform", tag, sourceId, "", position);
        }
    }

    @Override
    public void error(String platform, String msg, String tag, String adId, String code, int position) {
        center.report("error", "platform", platform, "adid", adId, "type", "splash", "code", code, "msg", msg);
        // The chain stops once the activity is finishing, so no loader starts for a closing
        // screen.
        if (!"".equals(tag) && !activity.isFinishing()) {
            load(position + 1);
        }
    }

    @Override
    public void show(String platform, String adId, String type) {
        center.report("show", "platform", platform, "adid", adId, "type", type);
    }

    @Override
    public void click(String platform, String adId, String type) {
        center.report("click", "platform", platform, "adid", adId, "type", type);
    }
}
