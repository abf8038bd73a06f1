package com.example.hc101.musicarc;

import com.qq.e.comm.pi.IBidding;

/**
 * Client-side bidding reports for the GDT ads.
 */
public class DemoBiddingC2SUtils {

    /**
     * The app has no other bidder, so the ad wins at its own eCPM.
     */
    public static void reportBiddingWinLoss(IBidding ad) {
        // Always a win notice at the ad's own price; no loss is ever reported from here.
        ad.sendWinNotification(ad.getECPM());
    }
}
