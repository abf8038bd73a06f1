/*
 * Hosts the main screen: a three-tab bar over settings, music and record fragments, plus one
 * interstitial ad that is created, configured and loaded in onCreate. getIAD builds the
 * UnifiedInterstitialAD with a listener that reports the bidding result when an ad arrives and
 * shows the ad once it has rendered. setVideoOption and loadAD dereference iad, so they must run
 * after getIAD. onDestroy releases the ad. getYinSi separately builds a consent dialog whose
 * message contains a link that opens UserActivity.
 */
package com.example.hc101.musicarc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hc101.musicarc.Fragment.MusicFragment;
import com.example.hc101.musicarc.Fragment.RecordFragment;
import com.example.hc101.musicarc.Fragment.SetFragment;
import com.example.hc101.musicarc.tool.SharePreferencesUtils;
import com.example.hc101.musicarc.utils.DownloadConfirmHelper;
import com.example.hc101.musicarc.view.S2SBiddingDemoUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.ycl.tabview.library.TabView;
import com.ycl.tabview.library.TabViewChild;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    public TabView tabView;

    /**
     * Holds the activity itself, so the span click handler and the preferences call can use it
     * without a qualified this.
     */
    private Context context=MainActivity.this;

    private UnifiedInterstitialAD iad;

    private ViewGroup bannerViewContainer;

    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;

    private boolean isShowed = false;
    private String mHorizontalCodeId;
    private boolean mHasShowDownloadActive = false;
    private boolean mIsLoaded = false;


    /**
     * Filled by the token callback in getIAD. If it is non-empty when the ad is built, the
     * constructor that takes a token is used.
     */
    private String s2sBiddingToken;
    /**
     * Records the position id the current iad was built for, so getIAD can tell whether a rebuild
     * is needed.
     */
    private String currentPosId;

    private boolean isLoadCSJ = true;

    /**
     * Set true in onADReceive. isRenderFail is set by onRenderFail and cleared at the start of
     * every getIAD call.
     */
    private boolean mLoadSuccess;
    private boolean isRenderFail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_main);

        addView();
        getIAD();
        setVideoOption();
        // Loading is started last, so the video option and the duration limits are already on the
        // ad when the request goes out.
        iad.loadAD();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iad != null) {
            iad.destroy();
        }
    }

    /**
     * Tab position follows the order in which children are added to the list, not their variable
     * names: settings first, then music, then record. Each child pairs two drawables, a label and
     * a fresh fragment instance. TabView hosts the fragments through the support fragment manager.
     */
    private void addView() {
        tabView=findViewById(R.id.tabView);
        List<TabViewChild> tabViewChildList = new ArrayList<>();
        TabViewChild tabViewChild02=new TabViewChild(R.drawable.music,R.drawable.yinyue,getString(R.string.music),
                MusicFragment.newInstance());
        TabViewChild tabViewChild03=new TabViewChild(R.drawable.record,R.drawable.jilu,getString(R.string.record),
                RecordFragment.newInstance());
        TabViewChild tabViewChild01=new TabViewChild(R.drawable.setupthe,R.drawable.heigeci,getString(R.string.set),
                SetFragment.newInstance());
        tabViewChildList.add(tabViewChild01);
        tabViewChildList.add(tabViewChild02);
        tabViewChildList.add(tabViewChild03);
        tabView.setTabViewChild(tabViewChildList,getSupportFragmentManager());
    }

    /**
     * Both buttons have empty handlers, so either one only dismisses the dialog. The message is a
     * custom TextView rather than setMessage text, so that part of it can be a clickable link.
     */
    public void getYinSi(){
        builder = new AlertDialog.Builder(this);
        alert = builder.setIcon(null)
                .setTitle("温馨提示")
                .setMessage("")
                .setNegativeButton("取消",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                })
                .setPositiveButton("同意并继续",new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {


                    }
                }).create();
        TextView msgTv=new TextView(this);
        msgTv.setTextColor(getResources().getColor(android.R.color.black));
        msgTv.setGravity(Gravity.CENTER);
        msgTv.setTextSize(15);

        SpannableString spStr = new SpannableString("欢迎使用我们的应用，我们非常重视您的隐私和个人信息保护。在您使用前，请认真阅读《隐私政策》，您同意并接受全部条款后方可开始使用本应用。");
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent=new Intent(context, UserActivity.class);
                startActivity(intent);
            }
        };
        // The span covers characters 39 through 43 of the message, because the end index 44 is
        // exclusive. Any edit to the text requires recomputing these offsets.
        spStr.setSpan(clickSpan, 39, 44, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The first-open flag is written as soon as the dialog is built, before the user taps
        // either button.
        SharePreferencesUtils.putBooleanValue(context,"FristOpen","isFristOpen",true);
        msgTv.setText(spStr);
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpan.
        msgTv.setMovementMethod(LinkMovementMethod.getInstance());
        alert.setView(msgTv);
        alert.show();
    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        if (bannerViewContainer == null) {
            bannerViewContainer = findViewById(R.id.banner_view_container);
        }
        return bannerViewContainer;
    }

    /**
     * Any previous ad is closed and destroyed before a new one is made. The token callback stores
     * the token in s2sBiddingToken. The check below sees a token only if that callback has already
     * run, and otherwise takes the branch without a token.
     */
    private UnifiedInterstitialAD getIAD() {
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        isRenderFail = false;
        S2SBiddingDemoUtils.requestBiddingToken("1093280961201611", new S2SBiddingDemoUtils.TokenCallback() {
            @Override
            public void onGetToken(String token) {
                s2sBiddingToken = token;
            }
        });

        // The ad is rebuilt if the position id differs from the last build, if there is no ad yet,
        // or if a token is available. On the first call currentPosId is null, so the first test
        // alone is enough to build the ad.
        if (!"1093280961201611".equals(currentPosId) || iad == null || !TextUtils.isEmpty(s2sBiddingToken)) {
            if (!TextUtils.isEmpty(s2sBiddingToken)) {
                // This branch and the one below install listeners that behave the same. They
                // differ only in whether the bidding token is passed to the constructor.
                iad = new UnifiedInterstitialAD(this, "1093280961201611", new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        mLoadSuccess = true;
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                        // The result is reported when the ad is received, before it renders. The
                        // ad is displayed only later, in onRenderSuccess.
                        reportBiddingResult(iad);
                    }


                    @Override
                    public void onRenderSuccess() {
                        iad.show();
                    }

                    @Override
                    public void onRenderFail() {
                        isRenderFail = true;
                    }

                    @Override
                    public void onNoAD(AdError adError) {

                    }

                    @Override
                    public void onADExposure() {

                    }

                    @Override
                    public void onADClicked() {

                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADOpened() {

                    }

                    @Override
                    public void onADClosed() {

                    }

                    @Override
                    public void onVideoCached() {

                    }
                }, null, s2sBiddingToken);
            } else {
                iad = new UnifiedInterstitialAD(this, "1093280961201611", new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        mLoadSuccess = true;
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                        reportBiddingResult(iad);
                    }


                    @Override
                    public void onRenderSuccess() {
                        iad.show();
                    }

                    @Override
                    public void onRenderFail() {
                        isRenderFail = true;
                    }

                    @Override
                    public void onNoAD(AdError adError) {

                    }

                    @Override
                    public void onADExposure() {

                    }

                    @Override
                    public void onADClicked() {

                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADOpened() {

                    }

                    @Override
                    public void onADClosed() {

                    }

                    @Override
                    public void onVideoCached() {

                    }
                });
            }

            iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
                @Override
                public void onComplainSuccess() {
                }

            });

            iad.setLoadAdParams(DemoUtil.getLoadAdParams("interstitial"));
            // Storing the id makes the first test in the condition false on later calls, so a
            // rebuild then depends on iad or the token.
            currentPosId = "1093280961201611";

        }
        return iad;
    }



    /**
     * Reports win or loss for the received ad. When DemoUtil says a bid price is required, it also
     * sets an eCPM of 300 on that ad.
     */
    private void reportBiddingResult(UnifiedInterstitialAD adObject) {
        DemoBiddingC2SUtils.reportBiddingWinLoss(adObject);
        if (DemoUtil.isNeedSetBidECPM()) {
            adObject.setBidECPM(300);
        }
    }

    /**
     * Builds a default VideoOption and passes 3 and 6 as the minimum and maximum video duration.
     */
    private void setVideoOption() {

        VideoOption option = new VideoOption.Builder().build();
        iad.setVideoOption(option);
        iad.setMinVideoDuration(3);
        iad.setMaxVideoDuration(6);
    }

}
