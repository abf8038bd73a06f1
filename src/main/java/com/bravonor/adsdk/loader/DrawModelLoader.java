/*
 * Requests draw-style ads for one slot as soon as the object is built, then hands the results to
 * the caller's listeners. The constructor stores every field before calling loadAd, so the load
 * callback can read all of them. On success, each returned ad is wrapped in a DrawModelAdData with
 * its own random id and the native listener, and the whole list goes to drawListener in one call.
 * On failure, drawListener gets the message, and nativeListener also gets the "ks" tag and the
 * numeric code.
 */
package com.bravonor.adsdk.loader;

import android.app.Activity;

import com.bravonor.adsdk.Interface.DrawModelAd;
import com.bravonor.adsdk.Interface.DrawModelListener;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.TTAd.DrawModelAdData;
import com.bravonor.adsdk.bean.DrawSlot;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DrawModelLoader {
    private Activity activity;

    private String adId;

    private DrawSlot slot;

    private DrawModelListener drawListener;

    private NativeListener nativeListener;


    public DrawModelLoader(Activity activity, String adId, DrawSlot slot,
                           DrawModelListener drawListener, NativeListener nativeListener) {
        this.activity = activity;
        this.adId = adId;
        this.slot = slot;
        this.drawListener = drawListener;
        this.nativeListener = nativeListener;
        loadAd();
    }

    private void loadAd() {
        // adId must be a decimal that fits in a long, or parseLong throws NumberFormatException
        // out of the constructor. slot must be non-null because its ad count is read here.
        KsScene scene = new KsScene.Builder(Long.parseLong(adId))
                .adNum(slot.getAdNum()).build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onDrawAdLoad(List<KsDrawAd> drawAds) {
                if (drawAds != null && !drawAds.isEmpty()) {
                    List<DrawModelAd> list=new ArrayList<>();
                    for (int i=0;i<drawAds.size();i++){
                        DrawModelAdData data=new DrawModelAdData(activity,null,drawAds.get(i),adId,1);
                        // A random UUID with its dashes stripped gives each wrapper a distinct
                        // 32-hex-character id.
                        data.setNativeUuid(UUID.randomUUID().toString().replaceAll("-", ""));
                        data.setNativeListener(nativeListener);
                        list.add(data);
                    }
                    drawListener.onNativeDrawAdLoad(list);
                } else {
                    drawListener.onError( "未匹配到合适的广告，请稍后再试");

                }
            }

            @Override
            public void onError(int code, String msg) {
                drawListener.onError(msg);
                nativeListener.error("ks",msg,adId,code+"");
            }
        });
    }

}
