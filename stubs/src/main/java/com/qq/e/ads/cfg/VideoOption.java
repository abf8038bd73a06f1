/* Plain stand-in (stubs/) for the GDT ad SDK, an ad service that is not rebuilt: the video options of an ad, kept as given. */
package com.qq.e.ads.cfg;

public class VideoOption {
    private VideoOption() {
    }

    public static class Builder {
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
