/*
 * Builds a splash ad view for a slot at construction and, once the ad is exposed, moves it into
 * the caller's container. The ad sits inside a full-size RelativeLayout, optionally with a corner
 * view that runs AdViewUtils.startCountDown from 5. The listener sends no-ad, exposure, close and
 * click events to splashListener and, tagged "jt", to stateListener. A click is reported as both a
 * click and a dismiss. initAd is the constructor's last call, so every field the listener reads is
 * already set, and the ad view is made after the listener exists.
 */
package com.bravonor.adsdk.splash;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.lanrozo.jsdk.jy.mob.JyAd;
import cn.lanrozo.jsdk.jy.mob.JyAdListener2;
import cn.lanrozo.jsdk.jy.mob.JyAdView;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.AdViewUtils;
import com.bravonor.adsdk.view.roundView;

public class JySplashAd {

    private KjSplashAdListener splashListener;

    private Activity activity;

    private String tag;

    private String adId;

    private JyAdView adView;

    private ViewGroup adContainer;

    private roundView cornerView;

    private AdStateListener stateListener;

    private int position;

    private RelativeLayout container;


    public JySplashAd(Activity activity, String adId, String tag, KjSplashAdListener splashListener, ViewGroup adContainer, AdStateListener stateListener, roundView cornerView, int position) {
        this.activity = activity;
        this.tag = tag;
        this.adId = adId;
        this.splashListener = splashListener;
        this.adContainer = adContainer;
        this.stateListener = stateListener;
        this.cornerView = cornerView;
        this.position = position;
        initAd();
    }

    private void initAd() {
        // A wrapper made once per instance. It holds the ad view and, when given, the corner view.
        container = new RelativeLayout(activity);
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        JyAdListener2 adListener = new JyAdListener2() {
            @Override
            public void onNoAD(final String s) {
                //在用户没有传递TAG的时候回传给客户商家错误
                if ("".equals(tag)) {

                    // onFailed is called on whatever thread delivers onNoAD, while
                    // stateListener.error is posted to the UI thread.
                    splashListener.onFailed(s);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onNoAD gives no code, so an empty string is sent as the code.
                        stateListener.error("jt", s, tag, adId,"",position);
                    }
                });
            }

            @Override
            public void onADReceive() {
            }

            @Override
            public void onADExposure() {
                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // The size is copied from adContainer at exposure time, so a container that has
                // not been laid out yet gives 0 by 0.
                layoutParams.width = adContainer.getWidth();
                layoutParams.height = adContainer.getHeight();
                layoutParams.gravity = Gravity.BOTTOM;


                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The ad goes into the private RelativeLayout, which replaces what
                        // adContainer held.
                        container.addView(adView,layoutParams);
                        // adContainer is emptied so that the wrapper becomes its only child.
                        adContainer.removeAllViews();

                        if(cornerView != null){
                            // A view can have only one parent, so the corner view is detached
                            // first. This empties every child of its old parent, not just the
                            // corner view.
                            if(cornerView.getParent() != null){
                                ((ViewGroup) cornerView.getParent()).removeAllViews();
                            }
                            container.addView(cornerView);
                            AdViewUtils.startCountDown(5,splashListener,activity,cornerView);
                        }
                        // The same one-parent rule applies to the wrapper, and removeAllViews
                        // empties whatever held it.
                        if(container.getParent() != null){
                            ((ViewGroup) container.getParent()).removeAllViews();
                        }
                        adContainer.addView(container);
                    }
                });
                // runOnUiThread runs the block at once only when already on the UI thread.
                // Otherwise show and onAdShow are reported before the views are attached.
                stateListener.show("jt", adId, "splash");
                splashListener.onAdShow();
            }

            @Override
            public void onClosed() {
                //广告关闭回调
                splashListener.onAdDismiss();
            }

            @Override
            public void onADClicked() {
                splashListener.onAdClick();
                splashListener.onAdDismiss();
                stateListener.click("jt", adId, "splash");
            }
        };
        // The listener is passed in here, and setOpen(false) is applied right after the view is
        // created.
        adView = JyAd.initNormalAdView(activity, adId, -1, -1, adListener, false);
        adView.setOpen(false);

    }
}
