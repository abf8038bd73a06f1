/*
 * Singleton that ties an ad SDK's views to an Activity: it records views to include in
 * screenshots, parses an ad-config JSON into a slot's pm and cm lists, captures the screen and
 * posts it with the device's Android ID, and opens or closes named web views on the UI thread.
 * initWithActivity must run first, because capture, upload and the startup web view all depend on
 * the stored Activity.
 */
package cn.lanrozo.jsdk.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import cn.lanrozo.jsdk.bean.ViewEntry;
import cn.lanrozo.jsdk.http.HttpClient;
import cn.lanrozo.jsdk.jy.mob.AdSlotConfig;
import cn.lanrozo.jsdk.jy.mob.JyAdPopWindow;
import cn.lanrozo.jsdk.util.ScreenshotUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebManager {

    /**
     * Created on first add; holds only entries with a non-empty widget and a non-null view. It is
     * passed with capturedViewEntries to ScreenshotUtil.capture.
     */
    private List<ViewEntry> viewEntries;
    private List<ViewEntry> capturedViewEntries;
    /**
     * Returned by reference from getWebViews, so callers share and can change this same map.
     */
    HashMap<String, WebView> webViews = new HashMap<>();

    public HashMap<String, WebView> getWebViews() {
        return  webViews;
    }

    private static WebManager instance;
    private WebManager(){

    }
    /**
     * Created on the first call; later calls return that same object.
     */
    public static WebManager getInstance(){
        if(instance==null){
            instance = new WebManager();
        }
        return instance;
    }


    /**
     * Entries with an empty widget or a null view are dropped, but duplicates are kept.
     */
    public void addViewEntry(String widget, View view) {
        if(TextUtils.isEmpty(widget)){
            return;
        }
        if(view==null){
            return;
        }
        if(viewEntries==null){
            viewEntries = new ArrayList<>();
        }

        viewEntries.add(new ViewEntry(widget, view));
    }

    /**
     * Unlike addViewEntry, a null view is accepted here.
     */
    public void addCapturedViewEntry(String widget, View view) {
        if(TextUtils.isEmpty(widget)){
            return;
        }
        if(capturedViewEntries==null){
            capturedViewEntries = new ArrayList<>();
        }

        capturedViewEntries.add(new ViewEntry(widget, view));
    }

    //解析服务端返回的广告配置
    public void applyAdConfig(AdSlotConfig adSlotConfig,View view, JyAdPopWindow jyAdPopWindow, String adConfigJson){
        // A null or empty string stops parsing before the slot is touched.
        if(TextUtils.isEmpty(adConfigJson)){
            return;
        }

        // These keep their defaults (null, or an empty array) unless the matching key is read
        // before any earlier key fails.
        String sdktype = null, func=null;
        JSONArray pm = new JSONArray();
        JSONArray cm = new JSONArray();
        try {
            JSONObject rootJsonObj = new JSONObject(adConfigJson);
            // Keys are read in a fixed order. If "appid" is missing, sdktype is already set, but
            // func stays null and pm and cm stay empty, so the slot gets empty lists and the func
            // step is skipped.
            sdktype = rootJsonObj.getString("sdktype");
            // These values are discarded. Reading them only makes a missing key throw and stop the
            // later reads.
            rootJsonObj.getString("posid");
            rootJsonObj.getString("appid");
            rootJsonObj.getString("adtype");
            func = rootJsonObj.getString("func");
            pm = rootJsonObj.getJSONArray("pm");
            cm = rootJsonObj.getJSONArray("cm");
            rootJsonObj.getString("w");
            rootJsonObj.getString("h");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<String> pmList = new ArrayList<>();
        // An element that fails to read is skipped, and the rest are kept.
        for (int i=0;i<pm.length();i++) {
            try {
                pmList.add(pm.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        List<String> cmList = new ArrayList<>();
        for (int i=0;i<cm.length();i++) {
            try {
                cmList.add(cm.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Assigned even when the lists are empty, which replaces any earlier lists.
        if(adSlotConfig!=null){
            adSlotConfig.pmList = pmList;
            adSlotConfig.cmList = cmList;
        }


        if(func!=null) {
            try {
                // func holds a nested JSON string, so it is parsed a second time.
                JSONObject funcJson = new JSONObject(func);
                String funcName = funcJson.getString("name");
                // A missing "refresh" key throws here and skips the sdktype switch.
                funcJson.getString("refresh");

                if (!TextUtils.isEmpty(funcName)) {
                    switch (sdktype) {
                        case "BAIDUSDK"://百度
                            break;
                        case "GDTSDK"://腾讯
                            break;
                        case "OPPOSDK"://oppo
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns without uploading when initWithActivity has not run, when pid is empty, or when
     * capture yields no bitmap.
     */
    public void captureScreen(String pid, String crid){
        if(activity==null){
            return;
        }
        if(TextUtils.isEmpty(pid)){
            return;
        }
        Bitmap capture = ScreenshotUtil.capture(activity, viewEntries, capturedViewEntries, pid);
        if(capture==null){
            return;
        }
        uploadScreenshot(capture,pid, crid);
    }
    public void uploadScreenshot(Bitmap bitmap,String pid, String crid){
        // Uses the stored activity with no check, so initWithActivity must have run first.
        String androidid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String data = ScreenshotUtil.encodeBitmap(bitmap);
        HashMap<String, String> param = new HashMap<>();
        param.put("androidid", androidid);
        param.put("pid", pid);
        param.put("crid", crid);
        param.put("data", data);

        String url = "https://sapi.adplatform.example/sapi.uploadAdScreenCapture";
        NoopHttpCallback callback = new NoopHttpCallback(this);
        HttpClient client = new HttpClient(callback);
        client.post(url, param);
    }

    private Activity activity;
    public void initWithActivity(Activity activity) {
        this.activity =activity;

        // Startup opens a full-screen web view named "main" with no data.
        postToUi(true, "main",activity,null);
    }

    /**
     * Uses the activity argument rather than the stored field, so it can target another Activity.
     */
    public void postToUi(boolean fullScreen, String name, Activity activity, String data) {
        OpenWebViewTask task = new OpenWebViewTask(this, name, data, fullScreen, activity);
        activity.runOnUiThread(task);
    }

    public void notifyOnUi(String name,Activity activity) {
        CloseWebViewTask task = new CloseWebViewTask(this, name, activity);
        activity.runOnUiThread(task);
    }
}
