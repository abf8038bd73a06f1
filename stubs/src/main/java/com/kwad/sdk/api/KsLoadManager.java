/*
 * Plain stand-in (stubs/) for the Kuaishou ad SDK, an ad service that is not rebuilt: each load answers on the main thread with the scene's adNum ads
 * (an empty list for 0), or onError for a position id that is not positive.
 */
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    private interface Answer {
        void ads(int count);

        void error(int code, String msg);
    }

    /**
     * Answers without any network request, unlike the real SDK, which fetches ads from its server.
     * Here any positive posId yields adNum ads, so a load never fails for lack of fill.
     */
    private static void load(final KsScene scene, final Answer answer) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId <= 0) {
                    answer.error(40003, "invalid posId " + scene.posId);
                } else {
                    answer.ads(Math.max(scene.adNum, 0));
                }
            }
        });
    }

    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        load(scene, new Answer() {
            public void ads(int count) {
                List<KsDrawAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new KsDrawAd(scene.posId));
                }
                listener.onDrawAdLoad(ads);
            }

            public void error(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        load(scene, new Answer() {
            public void ads(int count) {
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new KsFeedAd(scene.posId));
                }
                listener.onFeedAdLoad(ads);
            }

            public void error(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        load(scene, new Answer() {
            public void ads(int count) {
                List<KsFullScreenVideoAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new KsFullScreenVideoAd(scene.posId));
                }
                listener.onFullScreenVideoAdLoad(ads);
            }

            public void error(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        load(scene, new Answer() {
            public void ads(int count) {
                List<KsRewardVideoAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new KsRewardVideoAd(scene.posId));
                }
                listener.onRewardVideoAdLoad(ads);
            }

            public void error(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        load(scene, new Answer() {
            public void ads(int count) {
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId));
            }

            public void error(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }
}
