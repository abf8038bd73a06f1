/*
 * Loads a splash ad for a slot at construction and shows it by placing the fragment the ad
 * supplies into the caller's container. The interaction listener turns each splash event into
 * calls on splashListener and, tagged "ks", on stateListener. A click is reported as both a click
 * and a dismiss, and the end and skip events both dismiss. Errors from loading or from showing
 * reach stateListener with the tag and position, and reach splashListener only when tag is empty.
 */
package com.bravonor.adsdk.loader;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

public class SplashLoader {
    private FragmentActivity activity;
    private String adId;
    private KjSplashAdListener splashListener;
    private ViewGroup container;
    private AdStateListener stateListener;
    private String tag;
    private int position;

    public SplashLoader(FragmentActivity activity, String adId, KjSplashAdListener splashListener,
                        AdStateListener stateListener, ViewGroup container, String tag, int position) {
        this.activity = activity;
        this.adId = adId;
        this.splashListener = splashListener;
        this.stateListener = stateListener;
        this.container = container;
        this.tag = tag;
        this.position = position;
        loadAd();
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        KsScene scene = new KsScene.Builder(Long.parseLong(adId)).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                //在用户没有传递TAG的时候回传给客户商家错误
                if ("".equals(tag)) {
                    // The code and message are joined with no separator, so code 5 with message
                    // "err" gives "5err". The same string goes to stateListener as the message.
                    splashListener.onFailed(code + msg);
                }
                stateListener.error("ks", code + msg, tag,adId, code + "", position);

            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {

                // The fragment is built even if the activity is finishing. Only the transaction
                // below is skipped then.
                Fragment splashFragment = ad.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        splashListener.onAdClick();
                        splashListener.onAdDismiss();
                        stateListener.click("ks", adId, "splash");
                    }

                    @Override
                    public void onAdShowStart() {
                        stateListener.show("ks", adId, "splash");
                        splashListener.onAdShow();
                    }

                    @Override
                    public void onAdShowError(int code, String extra) {
                        //在用户没有传递TAG的时候回传给客户商家错误
                        if ("".equals(tag)) {
                            // Show errors follow the same rule as load errors: the caller hears
                            // only when tag is empty.
                            splashListener.onFailed(code + extra);
                        }
                        stateListener.error("ks", code + extra, tag, adId, code + "", position);

                    }

                    @Override
                    public void onAdShowEnd() {
                        splashListener.onAdDismiss();
                    }

                    @Override
                    public void onSkippedAd() {
                        splashListener.onAdDismiss();
                    }
                });
                // When the activity is finishing, the fragment is not added and no listener is
                // told.
                if (!activity.isFinishing()) {
                    // container must have an id because replace uses it. commitAllowingStateLoss
                    // lets the commit go through after the activity has saved its state, where
                    // commit would throw IllegalStateException.
                    activity.getSupportFragmentManager().beginTransaction().replace(container.getId(), splashFragment).commitAllowingStateLoss();
                }

            }

        });
    }
}
