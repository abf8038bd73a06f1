/*
 * Drives a song-recognition screen that records audio with the ACRCloud client, shows matches in a
 * dialog, and caps free recognitions per day behind a rewarded video ad. A click on the start
 * button first clears the audio-recording permission, then passes through the daily counter kept
 * in shared preferences; it either starts recognition, offers the ad, or refuses. Recognition
 * results come back through onResult, which parses the JSON status, opens one save/copy dialog per
 * match and re-enables the button. The ad callbacks set the txIsLoadSuccess flag that the limit
 * path reads, and a granted reward resets the counter so recognition can run again. Saved songs
 * are stored as indexed string triples in a private preferences file.
 */
package com.example.hc101.musicarc.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.acrcloud.rec.sdk.ACRCloudClient;
import com.acrcloud.rec.sdk.ACRCloudConfig;
import com.acrcloud.rec.sdk.IACRCloudListener;
import com.example.hc101.musicarc.DemoBiddingC2SUtils;
import com.example.hc101.musicarc.DemoUtil;
import com.example.hc101.musicarc.GetIdFromDate;
import com.example.hc101.musicarc.R;
import com.example.hc101.musicarc.tool.JumpContactOperation;
import com.example.hc101.musicarc.tool.SharePreferencesUtils;
import com.example.hc101.musicarc.utils.DownloadConfirmHelper;
import com.example.hc101.musicarc.view.S2SBiddingDemoUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;

import hei.permission.PermissionActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own recognition listener, rewarded-ad listener and click handler for the tip,
 * feedback and rating buttons, so all callbacks share this instance's fields.
 */
public class MusicFragment extends BaseFragment implements IACRCloudListener, RewardVideoADListener, View.OnClickListener {
    private View myView;
    /**
     * Used as the context for toasts, preferences, the recognizer config and ad construction
     * throughout the class.
     */
    private Context context = getContext();
    private ACRCloudConfig mConfig;
    private ACRCloudClient mClient;
    /**
     * True while a recognition is in flight. start sets it, and onResult clears it only when the
     * client still exists.
     */
    private boolean mProcessing = false;
    /**
     * Holds the result of initWithConfig. start refuses to record while it is false, and onDestroy
     * clears it again after releasing the client.
     */
    private boolean initState = false;
    private String path = "";
    private long startTime = 0;
    private long stopTime = 0;
    private ImageButton startMusicBut, tip, yijian, pinfen;
    private JumpContactOperation jumpContactOperation;
    private Animation rotate;
    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;
    public static MusicFragment newInstance() {
        return new MusicFragment();
    }

    private String mHorizontalCodeId;
    private String mVerticalCodeId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated before addView, because addView looks up every button
        // through myView.
        myView = inflater.inflate(R.layout.musicview, container, false);
        // Wires the buttons and starts an ad load before the recognizer is set up, so an ad may
        // already be loaded by the time the daily limit is reached.
        addView();
        initRecognizer();
        return myView;
    }

    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so that dialogs built later through getMyActivity have an Activity to attach to.
        this.mActivity = activity;
    }

    private TextView tv_time;
    private TextView mResult, mVolume;

    public Activity getMyActivity() {
        return mActivity;
    }

    private void addView() {
        startMusicBut = myView.findViewById(R.id.start);
        //animation
        rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotate.setInterpolator(linearInterpolator);
        rotate.setFillAfter(true);
        //广点通激励视频
        mRewardVideoAD = getRewardVideoAD();
        // Cleared before loading so the flag reports only the outcome of this load, which onADLoad
        // sets and onError clears.
        txIsLoadSuccess = false;
        mRewardVideoAD.loadAD();

        startMusicBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast assumes the hosting activity is a PermissionActivity, whose
                // checkPermission runs superPermission only once RECORD_AUDIO is granted.
                PermissionActivity activity = (PermissionActivity) getActivity();
                //检查权限
                activity.checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        //权限通过后的回调
                        if (limiteThreeToUse()) {
                            //超过了次数，采用观看视频广告的方式使用
                            if (SharePreferencesUtils.getIntValue(context, "num_today", "numToday")<42){
                                //广点通
                                mRewardVideoAD = getRewardVideoAD();
                                // A fresh load is requested here, but txIsLoadSuccess is checked
                                // straight after it, so the dialog appears only if an earlier load
                                // has already reported success through onADLoad.
                                mRewardVideoAD.loadAD();
                                if (txIsLoadSuccess) {
                                    watchADToAddUseNumber();
                                } else {
                                    Toast.makeText(context, "今日使用次数已用完，明日可继续使用", Toast.LENGTH_LONG).show();
                                }
                            }else{
                                Toast.makeText(context, "今日次数已用完，明日可继续", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            start();
                        }
                    }
                }, R.string.Permission, Manifest.permission.RECORD_AUDIO);
            }
        });
        tip = myView.findViewById(R.id.tip);
        tip.setOnClickListener(this);
        yijian = myView.findViewById(R.id.yijian);
        yijian.setOnClickListener(this);
        pinfen = myView.findViewById(R.id.pinjia);
        pinfen.setOnClickListener(this);
    }

    private void initRecognizer() {
        jumpContactOperation = new JumpContactOperation(context);
        //indentify by AcrCloud API
        //set path to store recognize database
        path = Environment.getExternalStorageDirectory().toString() + "/acrcloud/model";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.mConfig = new ACRCloudConfig();
        this.mConfig.acrcloudListener = this;
        // The list must hold at least three strings, read by position as host, access key and
        // access secret. A shorter list throws IndexOutOfBoundsException here.
        ArrayList arrayList = GetIdFromDate.getIdFromNowTime();
        this.mConfig.context = context;
        this.mConfig.host = (String) arrayList.get(0);
        this.mConfig.dbPath = path; // offline db path
        this.mConfig.accessKey = (String) arrayList.get(1);
        this.mConfig.accessSecret = (String) arrayList.get(2);
        this.mConfig.protocol = ACRCloudConfig.ACRCloudNetworkProtocol.PROTOCOL_HTTP;
        this.mConfig.reqMode = ACRCloudConfig.ACRCloudRecMode.REC_MODE_REMOTE;
        // Pre-recording of 3000 ms is started only when initialization succeeded, so a failed init
        // leaves the client idle and start shows the init error toast.
        this.initState = (this.mClient = new ACRCloudClient()).initWithConfig(this.mConfig);
        if (this.initState) {
            this.mClient.startPreRecord(3000); //start prerecord
        }
    }

    public void start() {
        if (!this.initState) {
            Toast.makeText(context, "init error", Toast.LENGTH_SHORT).show();
            return;
        }
        // When a recognition is already in flight, no second one is started, but the animation and
        // disabled state below are still applied.
        if (!this.mProcessing) {
            this.mProcessing = true;
            // If the client is missing or refuses to start, the flag is cleared at once and the
            // button stays enabled, so a later click can retry.
            if (this.mClient == null || !this.mClient.startRecognize()) {
                this.mProcessing = false;
                Toast.makeText(context, "请重试", Toast.LENGTH_SHORT).show();
                return;
            }
            this.startTime = System.currentTimeMillis();
        }
        // Both branches play the spin and disable the button. That blocks further clicks until
        // onResult turns the button back on.
        if (rotate != null) {
            startMusicBut.startAnimation(rotate);
            startMusicBut.setEnabled(false);
        } else {
            startMusicBut.setAnimation(rotate);
            startMusicBut.startAnimation(rotate);
            startMusicBut.setEnabled(false);
        }
    }


    /**
     * The preferences file name under which saveArray and loadArray keep saved songs.
     */
    public static final String DATABASE = "Databast";
    /**
     * These three lists are static, so every instance of the fragment shares them. loadArray
     * refills them in index order, which keeps position i of each list on the same saved song.
     */
    private static ArrayList<String> singerArr = new ArrayList<>();
    private static ArrayList<String> singArr = new ArrayList<>();
    private static ArrayList<String> zjNameArr = new ArrayList<>();
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;


    /**
     * Appends one song as the next indexed entry and returns whether commit wrote it. For example,
     * with a stored count of 2, the strings go under singerArr2, singArr2 and zjNameArr2 and the
     * count becomes 3. The integer count lives under the bare key singArr, separate from the
     * indexed string keys.
     */
    public boolean saveArray(String singName, String singerName, String zjName) {
        sharedPreferences = context.getSharedPreferences(DATABASE,
                Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The existing count is the index of the new entry. It reads as 0 when nothing has been
        // saved yet, so the first song lands at index 0.
        int singerArrCount = sharedPreferences.getInt("singArr", 0);
        editor.putInt("singArr", singerArrCount + 1);
        //存入本条记录并提交
        editor.putString("singerArr" + singerArrCount, singerName);
        editor.putString("singArr" + singerArrCount, singName);
        editor.putString("zjNameArr" + singerArrCount, zjName);
        return editor.commit();
    }

    /**
     * Rebuilds the three static lists from preferences. Each list's length is the count that
     * saveArray keeps under "singArr", and missing entries come back as null.
     */
    public void loadArray() {
        sharedPreferences = context.getSharedPreferences(DATABASE,
                Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        singArr.clear();
        singerArr.clear();
        zjNameArr.clear();
        // When the count is zero or absent, all three loops are skipped and the lists stay empty
        // after the clears above.
        int singArrCount = sharedPreferences.getInt("singArr", 0);
        for (int i = 0; i < singArrCount; i++) {
            if (singArrCount > 0) {
                singArr.add(sharedPreferences.getString("singArr" + i, null));
            }
        }
        for (int i = 0; i < singArrCount; i++) {
            if (singArrCount > 0) {
                singerArr.add(sharedPreferences.getString("singerArr" + i, null));
            }
        }
        for (int i = 0; i < singArrCount; i++) {
            if (singArrCount > 0) {
                zjNameArr.add(sharedPreferences.getString("zjNameArr" + i, null));
            }
        }
    }

    /**
     * Returns true once the current day's free uses are spent and persists the counters as a side
     * effect. A trace: on a new day the counters reset to frequency 1 and numToday 1, returning
     * false. The next click raises them to 2 and 2, again false. The third click leaves frequency
     * at 2, raises numToday to 3 and returns true. After onReward resets frequency to 1, one
     * further click runs free before the limit applies again.
     */
    public Boolean limiteThreeToUse() {
        Boolean limiteUseToThree = false;
        String tag = SharePreferencesUtils.class.getName();

        int frequency = SharePreferencesUtils.getIntValue(context, "time_and_frequency", "frequency");
        int numToday = SharePreferencesUtils.getIntValue(context, "num_today", "numToday");

        // Days are compared by day-of-year only, and the last day seen is stored so the next call
        // can tell whether the counters should be reset.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int lastDay = SharePreferencesUtils.getIntValue(context, "time_and_frequency", "lastDay");

        Log.i(tag, "onClick-----: today:" + today);
        Log.i(tag, "onClick-----: lastDay:" + lastDay);
        Log.i(tag, "onClick-----: frequency:" + frequency);
        if (today != lastDay) {
            Log.i(tag, "onClick-----: 不是同一天执行次数" + 1);
            SharePreferencesUtils.putIntValue(context, "time_and_frequency", "lastDay", today);
            SharePreferencesUtils.putIntValue(context, "time_and_frequency", "frequency", 1);
            SharePreferencesUtils.putIntValue(context, "num_today", "numToday", 1);
        } else if (today == lastDay) {
            //同一天 需要看次数的判断
            if (frequency < 2) {
                Log.i(tag, "onClick-----: 同一天执行次数" + frequency);
                SharePreferencesUtils.putIntValue(context, "time_and_frequency", "lastDay", lastDay);
                SharePreferencesUtils.putIntValue(context, "time_and_frequency", "frequency", frequency + 1);
                SharePreferencesUtils.putIntValue(context, "num_today", "numToday", numToday + 1);
            } else {
                //超过两次，限制使用，直接返回,当每天使用超过次数的就要观看视频次数
                SharePreferencesUtils.putIntValue(context, "num_today", "numToday", numToday + 1);
                limiteUseToThree = true;
            }
        }
        return limiteUseToThree;
    }

    /**
     * Inner dialog showing one recognized song with cancel, save and copy buttons. It reaches the
     * fragment's saveArray, isShowAd and getPingLun through the enclosing instance.
     */
    class CustomDialog extends Dialog implements View.OnClickListener {
        Context context;
        int layoutRes;// 布局文件
        private Button cancal, save, copy;
        private TextView singNameTex, singerNameTex;
        private String singName, singerName, zjName;

        /**
         * 自定义主题及布局的构造方法
         *
         * @param context
         * @param theme
         * @param resLayout
         */
        public CustomDialog(Context context, int theme, int resLayout, String sing, String singer, String zj) {
            // The theme is applied by the superclass. The layout is only stored here and inflated
            // in onCreate, so the view lookups there depend on that layout containing all five
            // ids.
            super(context, theme);
            this.context = context;
            this.layoutRes = resLayout;
            this.singName = sing;
            this.singerName = singer;
            this.zjName = zj;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(layoutRes);
            cancal = findViewById(R.id.cancal);
            save = findViewById(R.id.save);
            copy = findViewById(R.id.copy);
            singerNameTex = findViewById(R.id.singerName);
            singNameTex = findViewById(R.id.singName);
            singerNameTex.setText("歌手:" + singerName);
            singNameTex.setText("歌名:" + singName);
            cancal.setOnClickListener(this);
            save.setOnClickListener(this);
            copy.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancal:
                    this.dismiss();
                    break;
                case R.id.save:
                    // The song is saved before the dialog closes. After that the rating prompt may
                    // follow, but only when isShowAd(1, 2) returns true and the user has not yet
                    // accepted a rating prompt.
                    saveArray(singName, singerName, zjName);
                    this.dismiss();
                    Boolean isFirstShowPinLun = SharePreferencesUtils.getBooleanValue(context, "FristUserPinLun", "isPinLun");
                    if (isShowAd(1, 2)) {
                        if (!isFirstShowPinLun) {
                            getPingLun();
                        }
                    }
                    break;
                case R.id.copy:
                    cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Only the song title goes onto the clipboard; artist and album are left out.
                    mClipData = ClipData.newPlainText("Label", singName);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(context, "歌曲名复制成功", Toast.LENGTH_SHORT).show();
                    // The copy path runs the same rating-prompt check as save, so either action
                    // can lead to the review request.
                    Boolean isFirstShowPinLun2 = SharePreferencesUtils.getBooleanValue(context, "FristUserPinLun", "isPinLun");
                    if (isShowAd(1, 2)) {
                        if (!isFirstShowPinLun2) {
                            getPingLun();
                        }
                    }
                    break;
            }
        }

        private ClipboardManager cm;
        private ClipData mClipData;
    }

    protected void showTipDialog(String singName, String singerName, String zjName) {
        // Built on the attached activity from onAttach rather than the fragment context, so the
        // dialog needs the fragment to be attached when a result arrives.
        CustomDialog tipDialog = new CustomDialog(getMyActivity(), R.style.mytipstyle, R.layout.show_dialog, singName, singerName, zjName);
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        tipDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pinjia:
                rate();
                break;
            case R.id.tip:
                Toast.makeText(context, getString(R.string.tip), Toast.LENGTH_LONG).show();
                break;
            case R.id.yijian:
                goQQ();
                break;
        }
    }

    public void goQQ() {
        // The confirmation comes first. The QQ install check runs only after the positive button,
        // and if QQ is missing the user gets a toast instead of the jump.
        new AlertDialog.Builder(getMyActivity()).setIcon(null).setTitle("是否跳转QQ反馈问题或建议")
                .setMessage("").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (JumpContactOperation.installQQ(context)) {
                    jumpContactOperation.jumpQQ();
                } else {
                    Toast.makeText(context, "暂未安装QQ,无法联系", Toast.LENGTH_SHORT).show();
                }
            }
        }).create().show();
    }

    public void getPingLun() {
        // alert and builder are shared fields, so this dialog and the ad dialog overwrite each
        // other's references. Each method rebuilds both before showing.
        alert = null;
        builder = new AlertDialog.Builder(getActivity());
        alert = builder.setIcon(null).setTitle("喜欢的话，就给个好评吧！").setMessage("")
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        rate();
                        // The flag is set only when the user accepts, so cancelling leaves the
                        // prompt eligible to appear again after a later save or copy.
                        SharePreferencesUtils.putBooleanValue(context, "FristUserPinLun", "isPinLun", true);
                    }
                }).create();
        alert.show();
    }

    /**
     * Offers the rewarded video once the daily free uses are gone. The ad itself is shown only
     * from the positive button.
     */
    public void watchADToAddUseNumber() {
        alert = null;
        builder = new AlertDialog.Builder(getActivity());
        alert = builder.setIcon(null)
                .setTitle("今日识别次数已用完，观看视频即可继续使用")
                .setMessage("")
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).setPositiveButton("继续使用", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //广点通
                        if (DemoUtil.isAdValid(true, mRewardVideoAD != null && mRewardVideoAD.isValid(), true)) {
                            mRewardVideoAD.showAD();
                        } else {
                            mRewardVideoAD = getRewardVideoAD();
                            txIsLoadSuccess = false;
                            mRewardVideoAD.loadAD();
                        }
                    }
                }).create();
        alert.show();
    }

    private void rate() {
        // Opens this app's page through the market scheme. When no installed app handles that URI,
        // the toast in the catch block tells the user instead.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "您没有安装任何应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(String result) {
        // Cancelling here stops the in-flight recognition and clears the processing flag so the
        // next start can begin a new recognition.
        if (this.mClient != null) {
            this.mClient.cancel();
            this.mProcessing = false;
        }
        StringBuilder stringBuilder = new StringBuilder();
        try {
            JSONObject json = new JSONObject(result);
            JSONObject status = json.getJSONObject("status");
            int code = status.getInt("code");
            // Status code 0 means metadata.music is present. Each match in the array opens its own
            // dialog, so several matches stack several dialogs.
            if (code == 0) {
                JSONObject metadata = json.getJSONObject("metadata");
                if (metadata.has("music")) {
                    JSONArray musics = metadata.getJSONArray("music");
                    stringBuilder.append("\n");
                    for (int i = 0; i < musics.length(); i++) {
                        JSONObject music = (JSONObject) musics.get(i);
                        String title = music.getString("title");
                        JSONArray artists = music.getJSONArray("artists");
                        // Only the first artist is used. An empty artists array or a missing field
                        // throws JSONException, which ends the loop and shows the noCode toast.
                        JSONObject firstArtist = (JSONObject) artists.get(0);
                        String artist = firstArtist.getString("name");
                        JSONObject album = music.getJSONObject("album");
                        String albumName = album.getString("name");
                        stringBuilder.append((i + 1) + ".");
                        stringBuilder.append("  Title: " + title + "    Artist: " + artist + "\n");
                        showTipDialog(title, artist, albumName);
                    }
                }
            } else if (code == 1001) {
                //无结果
                Toast.makeText(context, R.string.noResult, Toast.LENGTH_LONG).show();
            } else if (code == 2000) {
                //请检查权限
                Toast.makeText(context, R.string.noPower, Toast.LENGTH_LONG).show();
            } else if (code == 2001 || code == 2005 || code == 3000) {
                //网络出现问题,参数错误
                Toast.makeText(context, R.string.noNetwork, Toast.LENGTH_LONG).show();
            } else if (code == 3003 || code == 3015) {
                Toast.makeText(context, R.string.limit, Toast.LENGTH_LONG).show();
                // For these two codes the host, key and secret in mConfig are replaced with the
                // fixed set from changeNewId.
                changeNewId();
            } else {
                Toast.makeText(context, R.string.other, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Toast.makeText(context, R.string.noCode, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        // This runs after every outcome, including the JSON exception, because the catch block
        // does not return, so the start button is always re-enabled.
        startMusicBut.clearAnimation();
        startMusicBut.setEnabled(true);
    }

    /**
     * Each array holds one entry, so index 0 always picks the same host, key and secret. Only the
     * config object's fields are rewritten here.
     */
    public void changeNewId() {
        String[] _hosts = {
                "identify-cn-north-1.acrcloud.cn",
        };
        String[] _accessKeys = {
                "YOUR_ACCESS_KEY",
        };
        String[] _accessSecrets = {
                "YOUR_ACCESS_SECRET",
        };
        this.mConfig.host = _hosts[0];
        this.mConfig.accessKey = _accessKeys[0];
        this.mConfig.accessSecret = _accessSecrets[0];
    }

    @Override
    public void onVolumeChanged(double volume) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("MainActivity", "release");
        if (this.mClient != null) {
            // After release the client is dropped and initState is cleared, so any later start
            // call shows the init error toast instead of touching a released client.
            this.mClient.release();
            this.initState = false;
            this.mClient = null;
        }
    }

    //激励视频
    private RewardVideoAD mRewardVideoAD;
    private String mCurrentPosId;
    private boolean mCurrentVolumeOn;
    /**
     * Of the fields declared here, only mRewardVideoAD, mCurrentPosId, mCurrentVolumeOn and
     * mS2SBiddingToken are read or written anywhere in this class.
     */
    private boolean mIsExpress = false, mIsLoaded = false;
    private boolean isLoadCSJ = true;
    private boolean isEnableAdvancedReward = false;
    private boolean isReady = false;
    /**
     * Filled in asynchronously by the bidding-token callback in getRewardVideoAD. Once it holds a
     * value, later calls build a new ad with the token instead of reusing the cached one.
     */
    private String mS2SBiddingToken;//开启竞价有关

    /**
     * Returns either the cached ad or a new one. The cached ad is reused only when it exists, was
     * built for the same position id with volume on, and no bidding token is held. Otherwise a new
     * RewardVideoAD is created, passing the token when there is one.
     */
    protected RewardVideoAD getRewardVideoAD() {
        //开启S2S竞价
        S2SBiddingDemoUtils.requestBiddingToken("YOUR_POS_ID", new S2SBiddingDemoUtils.RequestBiddingTokenCallback() {
            @Override
            public void onSuccess(String biddingToken) {
                mS2SBiddingToken = biddingToken;
            }
        });

        if (mRewardVideoAD != null && "YOUR_POS_ID".equals(mCurrentPosId)
                && true == mCurrentVolumeOn && TextUtils.isEmpty(mS2SBiddingToken)) {
            return mRewardVideoAD;
        } else {
            RewardVideoAD rewardVideoAD;
            if (!TextUtils.isEmpty(mS2SBiddingToken)) {
                rewardVideoAD = new RewardVideoAD(context, "YOUR_POS_ID", this,
                        true, mS2SBiddingToken);
            } else {
                rewardVideoAD = new RewardVideoAD(context, "YOUR_POS_ID", this, true);
            }

            // 开放负反馈入口
            rewardVideoAD.setNegativeFeedbackListener(new NegativeFeedbackListener() {
                @Override
                public void onComplainSuccess() {
                }
            });
            // Recording the position id and volume here is what lets the next call match the reuse
            // condition above.
            mCurrentPosId = "YOUR_POS_ID";
            mCurrentVolumeOn = true;
            return rewardVideoAD;
        }
    }



    /**
     * 上报Bidding结果数据
     *
     * @param ad
     */
    private void reportBiddingResult(RewardVideoAD ad) {
        DemoBiddingC2SUtils.reportBiddingWinLoss(ad);
        if (DemoUtil.isNeedSetBidECPM()) {
            // The fixed ECPM of 300 is set only when DemoUtil.isNeedSetBidECPM reports that it is
            // required, after the win/loss report above.
            ad.setBidECPM(300);
        }
    }

    /**
     * Read by the start handler and by watchADToAddUseNumber's caller to decide whether to offer
     * the ad. Only onADLoad sets it to true; addView, the reload in the ad dialog and onError set
     * it to false.
     */
    boolean txIsLoadSuccess;//表示广点通是否加载成功

    @Override
    public void onADLoad() {
        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
            // The download-confirm listener is attached only when the helper's USE_CUSTOM_DIALOG
            // switch is on.
            mRewardVideoAD.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        }
        reportBiddingResult(mRewardVideoAD);
        // The flag becomes true only when the loaded ad also passes the validity check, so a load
        // that arrives already invalid leaves it false.
        if (DemoUtil.isAdValid(true, mRewardVideoAD != null && mRewardVideoAD.isValid(), true)) {
            txIsLoadSuccess = true;
        }

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward(Map<String, Object> map) {
        // Resetting frequency to 1 restores one free recognition under limiteThreeToUse. numToday
        // is left untouched, so the 42-click daily cap still applies.
        SharePreferencesUtils.putIntValue(context, "time_and_frequency", "frequency", 1);
        Toast.makeText(context, "识别次数增加，可继续使用", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onADClick() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onADClose() {

    }

    @Override
    public void onError(AdError adError) {
        // Any ad error makes the start handler refuse with the used-up toast until a later load
        // succeeds.
        txIsLoadSuccess = false;
    }

}
