/*
 * Shows a full-screen splash ad before opening MainActivity, after a one-time privacy consent
 * dialog. onResume reads a stored consent flag. Without the flag, getYinSi shows the dialog, and
 * its agree button stores the flag and calls resumeAddAD. With the flag, onResume calls
 * resumeAddAD directly. resumeAddAD sets up analytics, requests the OAID through the OnIdsAvalid
 * callback, configures the ad centre and loads the splash ad. The flags click, canJump and focus
 * are changed by the ad listener and the lifecycle callbacks, and together they decide when next()
 * leaves for MainActivity.
 */
package com.example.hc101.musicarc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hc101.musicarc.tool.SharePreferencesUtils;
import com.example.hc101.musicarc.tool.helpers.DevicesIDsHelper;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Tools.KjSplashAd;
import com.bravonor.adsdk.center.AdCenter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class SplashAdActivity extends AppCompatActivity implements DevicesIDsHelper.AppIdsUpdater {





    //应用的ID
    private static final String APPID_BRAVONOR="YOUR_BRAVONOR_APP_ID";
    //开屏ID
    public static final String SPLASHAD_BRAVONOR = "YOUR_BRAVONOR_SPLASH_ID";

    private static final String ID_UM = "YOUR_UMENG_APP_KEY"; //友盟


    //凯Ad
    private AdCenter adCenter;
    LinearLayout ll_splash;

    /**
     * Set once the ad is clicked; after that, regaining focus goes to MainActivity and resumeAddAD
     * loads no new ad.
     */
    private boolean click = false;
    /**
     * True from the end of resumeAddAD until the next onPause or ad click; it gates leaving when
     * the ad is dismissed.
     */
    private boolean canJump = false;
    /**
     * Latest window-focus state; the delayed jump in delay() runs only while it is false.
     */
    private boolean focus=false;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Context context = this;
    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;

    private boolean mForceGoMain;
    /**
     * Filled by OnIdsAvalid, with an empty string in place of null.
     */
    private String oaid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ll_splash = findViewById(R.id.ll_splash);

        // Hides the status bar and the action bar so the ad fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        getSupportActionBar().hide();

    }


    /**
     * Loads the splash ad into ll_splash; a load failure always goes on to MainActivity, but a
     * dismissal does so only while canJump is true.
     */
    public void loadSplashAd() {
        new KjSplashAd(this, SPLASHAD_BRAVONOR, ll_splash, new KjSplashAdListener() {
            @Override
            public void onAdShow() {
                Log.i("ADstate","开屏展示");
            }

            @Override
            public void onAdReWard(int id) {

            }

            @Override
            public void onAdDismiss() {
                Log.i("ADstate","开屏消失");
                if (canJump) {
                    //跳入主页面
                    next();
                }
            }

            @Override
            public void onAdClick() {
                Log.i("ADstate","开屏点击");
                // Clearing canJump stops onAdDismiss and the delayed check from leaving while the
                // clicked ad is open; regaining focus with click set then calls next().
                canJump = false;
                delay();
                click = true;
            }


            @Override
            public void onFailed(String msg) {
                Log.i("ADstate","开屏错误" + msg);
                next();
            }
        });

    }

    /**
     * After 1500 ms, opens MainActivity only if canJump has been set true again and the window
     * does not have focus.
     */
    public void delay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("ADstate",canJump + "....delay");
                if (canJump && !focus) {
                    startActivity(new Intent(SplashAdActivity.this,MainActivity.class));
                    finish();
                }
            }
        }, 1500);
    }



    public void next() {
        Log.i("ADstate","跳转应用主页");
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    protected void onStop(){
        super.onStop();
        mForceGoMain=true;
    }


    @Override
    protected void onPause(){
        super.onPause();
        Log.i("ADstate","onPause：" + canJump );
        // A paused activity must not jump on a later dismissal; resumeAddAD sets the flag again.
        canJump = false;

    }




    @Override
    protected void onResume(){
        super.onResume();
        // The flag is written only when the user agrees, so until then a resume shows the dialog
        // again unless it is still open.
        if(!SharePreferencesUtils.getBooleanValue(this,"FristOpen","isFristOpen")){
            //第一次打开需要询问
            if(alert == null || !alert.isShowing()){
                getYinSi();
            }
        }else{
            //广告加载
            resumeAddAD();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.i("ADstate","focus：" + hasFocus);
        this.focus = hasFocus;
        // Regaining focus after an ad click means the user came back from the ad, so the splash
        // moves on.
        if(hasFocus&&click){
            next();
        }
    }

    /**
     * Builds the consent dialog: it cannot be cancelled, disagree only shows a toast, and agree
     * loads ads and stores the flag.
     */
    public void getYinSi(){
          alert = null;
          builder = new AlertDialog.Builder(this);
         alert = builder.setIcon(null)
                .setTitle("温馨提示")
                .setMessage("")
                .setNegativeButton("不同意",null)
                .setPositiveButton("同意并继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        resumeAddAD();//广告加载
                        SharePreferencesUtils.putBooleanValue(context,"FristOpen","isFristOpen",true);
                    }
                })
                .create();

        TextView textView = new TextView(this);
        textView.setTextColor(this.getResources().getColor(android.R.color.black));

        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(15);
        String text = "欢迎使用我们的应用，我们非常重视您的隐私和个人信息保护。在您使用前，请认真阅读《隐私政策》，您同意并接受全部条款后方可开始使用本应用。";
        SpannableString spannableText = new SpannableString(text);
        // The clickable span covers character offsets 39 to 44 of text and opens UserActivity;
        // editing text means moving these offsets.
        spannableText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserActivity.class);
                startActivity(intent);
            }
        }, 39, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableText);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        alert.setView(textView);
        alert.setCancelable(false);
        alert.show();
        // The click listener is replaced after show(), so the disagree button no longer dismisses
        // the dialog.
        Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(context,"同意后以便继续使用软件" ,Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void getOaid(){
        DevicesIDsHelper devicesIDsHelper = new DevicesIDsHelper(this);
        devicesIDsHelper.getOAID(this);
    }

    private void initUM(){
        /*
         * 初始化参数依次为 this, AppKey, Channel
         */
        UMConfigure.init(this, ID_UM, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }




    private void resumeAddAD() {
        initUM();
        getOaid();
        MultiDex.install(this);
        adCenter = AdCenter.getInstance(this);
        adCenter.onCreate();
        adCenter.setAppID(this, APPID_BRAVONOR);
        // The OAID is passed on only if OnIdsAvalid has already stored a non-empty value by this
        // point.
        if( null!=oaid && !oaid.equals("")){
            adCenter.setOaid(false,oaid);
        }

        adCenter.onResume();
        // Returning after an ad click goes on to MainActivity, so no second ad is loaded.
        if(!click){
            loadSplashAd();
        }
        Log.i("ADstate","onResume：" + canJump );
        // canJump is still true here only when resumeAddAD runs again with no onPause or ad click
        // in between, and then the splash leaves at once; otherwise the flag is set for the ad
        // callbacks.
        if (canJump) {
            //跳入主页面
            next();
        }
        canJump = true;
    }


    @Override
    public void OnIdsAvalid(String oaid) {
        if(oaid!=null)
            this.oaid=oaid;
        else
            this.oaid="";
    }
}
