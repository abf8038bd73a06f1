/*
 * Immutable request settings built with the nested Builder; the zone id and size stay null unless
 * they are set.
 */
package com.bravonor.adsdk.bean;

import com.bravonor.adsdk.global.KJADSize;

/**
 * What a native ad request asks for: its ad zone, how many ads and their size.
 */
public class DrawSlot {
    private final String adZoneId;
    private final int adNum;
    private final KJADSize kjadSize;

    private DrawSlot(Builder builder) {
        adZoneId = builder.adZoneId;
        adNum = builder.adNum;
        kjadSize = builder.kjadSize;
    }

    public String getAdZoneId() {
        return adZoneId;
    }

    public int getAdNum() {
        return adNum;
    }

    public static class Builder {
        private String adZoneId;
        /**
         * One ad is requested when setAdNum is not called.
         */
        private int adNum = 1;
        private KJADSize kjadSize;

        /**
         * Each setter returns the same builder, so calls can be chained before build.
         */
        public Builder setAdZoneId(String adZoneId) {
            this.adZoneId = adZoneId;
            return this;
        }

        public Builder setAdNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder setKjadSize(KJADSize kjadSize) {
            this.kjadSize = kjadSize;
            return this;
        }

        public DrawSlot build() {
            return new DrawSlot(this);
        }
    }
}
