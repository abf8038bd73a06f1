/*
 * Receives the loaded native ads or the reason the request failed, plus each ad view's show and
 * click.
 */
package com.bravonor.adsdk.Interface;

import android.view.View;

import com.bravonor.adsdk.bean.ModelAdResponse;

import java.util.List;

public interface NativeModelListener {
    void reqSuccess(List<ModelAdResponse> response);

    void reqError(String reason);

    void onAdShow(View view);

    void onAdClick(View view);
}
