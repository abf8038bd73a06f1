/*
 * Loads feed ads for one slot at construction and turns each returned ad into a NativeModelData
 * holding the ad's view and a random 32-hex-character id. Before an ad is stored, bindAd gives it
 * muted, no-autoplay video settings and an interaction listener. That listener forwards show and
 * click events to modelListener and, tagged "ks" and "xxl" with the data's id, to nativeListener.
 * The filled list goes to reqSuccess once. Load errors and empty results go to reqError and
 * nativeListener.error.
 */
package com.bravonor.adsdk.loader;

import android.content.Context;
import android.view.View;

import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.bean.NativeModelData;
import com.bravonor.adsdk.global.GlobalConstants;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FeedAdLoader {
    private String adId;
    private NativeModelListener modelListener;
    /**
     * A raw list filled with NativeModelData in the order the SDK returned the ads, and passed
     * whole to reqSuccess. It is never cleared.
     */
    private ArrayList feedAds = new ArrayList<>();
    private Context context;
    private NativeListener nativeListener;
    private int adNum;

    public FeedAdLoader(Context context, String adId, NativeModelListener modelListener, NativeListener nativeListener, int adNum) {
        this.context = context;
        this.adId = adId;
        this.modelListener = modelListener;
        this.nativeListener = nativeListener;
        this.adNum = adNum;
        loadAd();
    }

    private void loadAd() {
        // The width comes from GlobalConstants.Width and the ad count from the constructor. A
        // non-numeric adId makes parseLong throw out of the constructor.
        KsScene scene = new KsScene.Builder(Long.parseLong(adId))
                .width(GlobalConstants.Width)
                .adNum(adNum).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                modelListener.reqError(msg);
                nativeListener.error("ks",msg,adId,code+"");
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                if (adList != null && !adList.isEmpty()) {
                    for (int i=0;i<adList.size();i++){
                        NativeModelData data = new NativeModelData();
                        View view = adList.get(i).getFeedView(context);
                        KsFeedAd ad = adList.get(i);
                        data.setView(view);
                        data.setNativeUuid(UUID.randomUUID().toString().replaceAll("-", ""));
                        // The listener is bound before the data is added, so the data's uuid is
                        // already set when the listener reads it on show or click.
                        bindAd(ad,data);
                        feedAds.add(data);
                    }
                    modelListener.reqSuccess(feedAds);
                } else {
                    modelListener.reqError( "ad is null!");
                    // A null or empty result has no SDK code, so an empty string is sent as the
                    // code.
                    nativeListener.error("ks", "ad is null!",adId,"");
                }
            }
        });
    }

    private void bindAd(KsFeedAd ad, final NativeModelData data) {
        ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(false)  // 视频静音播放
                .dataFlowAutoStart(false) // 非wifi网络下自动播放
                .build());

        // This view is the one passed to onAdClick and onAdShow.
        final View view = ad.getFeedView(context);
        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                modelListener.onAdClick(view);
                // The 0 and the two empty strings are fixed values. The uuid ties this click to
                // the same id the NativeModelData carries.
                nativeListener.click("ks",0,"","",adId,"xxl",data.getNativeUuid());
            }

            @Override
            public void onAdShow() {
                modelListener.onAdShow(view);
                nativeListener.show("ks",0,"","",adId,"xxl",data.getNativeUuid());
            }

            @Override
            public void onDislikeClicked() {
            }
        });
    }
}
