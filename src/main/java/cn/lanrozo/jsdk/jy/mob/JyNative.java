/*
 * Holds one native ad as the JSON detail stored by request and acts on it. request chooses between
 * onADReceive and onNoAD; show reports impression URLs and notifies exposure; click tries a
 * deeplink, else starts a download and opens the landing page, then reports click URLs and
 * notifies the click. show and click do nothing until a detail has been stored.
 */
package cn.lanrozo.jsdk.jy.mob;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.lanrozo.jsdk.core.Logger;
import cn.lanrozo.jsdk.util.ScreenUtil;
import cn.lanrozo.jsdk.web.JsWebViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类 说 明: 用来获取广告消息
 */
public class JyNative {

  JSONObject detail;
  Activity activity;

  private String requestUrl;
  private JyAdListener2 listener;

  public JyNative(Activity activity, String requestUrl, JyAdListener2 listener) {
    this.activity = activity;
    this.requestUrl = requestUrl;
    // A null listener is replaced with the empty base class, so later calls need no null check.
    this.listener = listener == null ? new JyAdListener2() : listener;
  }

  private boolean openInBrowser = false;


  /**
   * 广告点击
   */
  public void click() {
    if (detail != null) {
      String deeplinkUrl = ScreenUtil.getString(detail, "deeplink");
      try {
        boolean dplSuccess = false;
        // A successful deeplink reports the "dpcm" URLs and skips download and landing page.
        if (deeplinkUrl != null) {
          dplSuccess = ScreenUtil.openDeeplink(deeplinkUrl, activity);
          if (dplSuccess) {
            reportEvent(detail, "dpcm");
          }
        }
        if (!dplSuccess) {
          String appDownloadUrl = ScreenUtil.getString(detail, "app_download_url");
          if (appDownloadUrl != null) {
            if (ScreenUtil.canDownload()) {
              activity.runOnUiThread(new AppDownloadRunnable(this, appDownloadUrl));

            }
          }
          // The landing page opens even when a download was also started.
          String landingPageUrl = ScreenUtil.getString(detail, "landingpage_url");
          if (landingPageUrl != null) {
            openLink(landingPageUrl);
          }
        }
        // "cm" URLs are reported whichever path ran, and onADClicked is called even after a logged
        // exception.
        reportEvent(detail, "cm");
      } catch (Exception e) {
        Logger.log(e.getMessage());
      }
      listener.onADClicked();
    }

  }

  /**
   * Returns null when there is no detail or it has no "adurl".
   */
  public String getAdUrl() {
    String adurl = null;
    if (detail != null) {
      try {
        adurl = detail.getString("adurl");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return adurl;
  }

  public JSONObject getDetail() {
    return detail;
  }

  /**
   * 处理广告原生请求
   */
  public void request() {
    try {
      String result = JyAd.loadUrl(requestUrl, activity);
      detail = new JSONObject(result);
      // An absent or null "error" means no ad and an empty one means success: {"error":""} gives
      // onADReceive(this) then onADReceive(), {"error":"x"} gives onNoAD("x"), and {} gives
      // onNoAD("NOAD").
      if (detail.isNull("error")) {
        listener.onNoAD("NOAD");
      } else {
        String errorMsg = detail.getString("error");
        if ("".equals(errorMsg)) {
          listener.onADReceive(this);
          listener.onADReceive();
        } else {
          listener.onNoAD(errorMsg);
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
      listener.onNoAD("NOAD");
    }

  }

  public boolean isVideo() {
    return false;
  }

  public void setOpen(boolean open) {
    openInBrowser = open;
  }

  /**
   * 广告显示
   */
  public void show() {
    if (detail != null) {
      reportEvent(detail, "pm");
      listener.onADExposure();
    }

  }

  private void reportEvent(JSONObject detail, String key) {
    try {
      if (!detail.isNull(key)) {
        JSONArray urls = detail.getJSONArray(key);
        // Each URL in the array is requested in order; a missing or null key reports nothing, and
        // a JSONException stops the remaining ones.
        for (int i = 0, len = urls.length(); i < len; i++) {
          JyAd.loadUrl(
              urls.getString(i), activity);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  private boolean openLink(String url) {

    boolean result = false;
    if (url == null) {
      return false;
    }

    try {
      // setOpen chooses between an external ACTION_VIEW intent and JsWebViewActivity; a failed
      // start is logged and yields false.
      if (openInBrowser) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
      } else {
        JsWebViewActivity.start(activity, url);
      }
      result = true;
    } catch (Exception e) {
      Logger.log(e.getMessage());
    }
    return result;
  }
}
