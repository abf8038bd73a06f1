/* Plain stand-in (stubs/) for the Kuaishou ad SDK, an ad service that is not rebuilt: what a load asks for (position id, ad count, width). */
package com.kwad.sdk.api;

public class KsScene {
    final long posId;
    final int adNum;
    final int width;

    private KsScene(Builder builder) {
        posId = builder.posId;
        adNum = builder.adNum;
        width = builder.width;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;
        private int width;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
