/*
 * Receives the loaded draw ads, or an error message.
 */
package com.bravonor.adsdk.Interface;

import java.util.List;

public interface DrawModelListener {
    void onNativeDrawAdLoad(List<DrawModelAd> ads);

    void onError(String msg);
}
