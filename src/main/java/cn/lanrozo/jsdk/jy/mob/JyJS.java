/*
 * Bridge that the ad page's JavaScript calls as "jieyunmob". Event methods forward to the
 * JyAdListener2 by method name through Callbacks.invoke. Navigation methods open landing pages,
 * deeplinks or downloads through the activity, and sdkapi passes page configuration, the view and
 * the popup to WebManager. JyAdView sets the activity, view, optional popup, listener and info
 * provider before exposing the bridge, and bridge calls arrive off the UI thread.
 */
package cn.lanrozo.jsdk.jy.mob;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import cn.lanrozo.jsdk.core.DownloadTask;
import cn.lanrozo.jsdk.util.Callbacks;
import cn.lanrozo.jsdk.util.ScreenUtil;
import cn.lanrozo.jsdk.web.JsWebViewActivity;
import cn.lanrozo.jsdk.web.WebManager;

import org.json.JSONObject;

/**
 * 类 说 明: 广告js对应的java
 */
public class JyJS {

  private final String placeholder = "";
  public Activity activity;
  /**
   * adView 的信息提供
   */
  private JyAdView.SysInfoProvider sysInfoProvider;
  private JyAdView adView;
  private JyAdListener2 listener;

  JyAdPopWindow popWindow;

  /**
   * 点击进入下载详情页面或者下载 *
   */
  JSONObject detail;

  /**
   * 点击进入下载详情页面或者下载回调中使用
   *
   */
  final void openUrl(String url, JSONObject adDetail) {
    // When ScreenUtil.canDownload() holds, the URL goes to a DownloadTask with the ad detail;
    // otherwise it opens as a browsable ACTION_VIEW link.
    if (ScreenUtil.canDownload()) {
      DownloadTask downloadTask = new DownloadTask(activity, adDetail);
      downloadTask.start(url);
    } else {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      intent.addCategory(Intent.CATEGORY_BROWSABLE);
      activity.startActivity(intent);
    }
  }

  /**
   * 网络是否是wifi
   */
  private static boolean isWifi(Context mContext) {
    ConnectivityManager connectivityManager = (ConnectivityManager) mContext
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    // No active network counts as not Wi-Fi.
    if (activeNetInfo != null
        && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
      return true;
    }
    return false;
  }

  /**
   * 通知广告准备完成
   */
  @JavascriptInterface
  public void onADReceive() {
    // Callbacks.invoke targets the listener method by name, so the string must match a
    // JyAdListener2 method.
    Callbacks.invoke(listener, "onADReceive");

  }

  /**
   * 广告回调
   */
  @JavascriptInterface
  public void adcallback() {
    return;
  }

  /**
   * 进入广告落地页
   */
  @JavascriptInterface
  public boolean openwm(String url) {
    // adView is set by JyAdView.initJsBridge before the bridge is exposed; true is returned
    // whichever way the page is opened.
    if (adView.isOpen()) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      activity.startActivity(intent);
    } else {
      JsWebViewActivity.start(activity, url);
    }
    return true;
  }

  /**
   * 获取广告截屏
   */
  @JavascriptInterface
  public String getAdScreenCapture(String callback, String adIndex) {
    // The capture is delegated to the WebManager singleton with the page's callback name and ad
    // index; the page always gets an empty string back.
    WebManager.getInstance().captureScreen(callback, adIndex);
    return "";
  }

  /**
   * 用来定义sdk广告配置
   *
   * @param jsonConfig json字符串
   */
  @JavascriptInterface
  public String sdkapi(String jsonConfig) {

    // adSlotConfig is the same instance on every call and carries the listener set through
    // setJyAdListener2.
    WebManager.getInstance().applyAdConfig(adSlotConfig, adView, popWindow, jsonConfig);
    return "";
  }

  private final AdSlotConfig adSlotConfig = new AdSlotConfig();

  public void setJyAdListener2(JyAdListener2 adListener) {
    listener = adListener;
    // Stored in both places, so sdkapi's config and the event methods report to the same listener.
    adSlotConfig.listener = adListener;
  }

  /**
   * 通知广告展示
   */
  @JavascriptInterface
  public void onADExposure() {
    Callbacks.invoke(listener, "onADExposure");
  }

  /**
   * 通知广告关闭
   */
  @JavascriptInterface
  public void onClosed() {
    Callbacks.invoke(listener, "onClosed");
  }

  /**
   * 让popwindow关闭
   */
  @JavascriptInterface
  public void closepop() {
    if (popWindow != null && popWindow.getActivity() != null) {
      // Bridge calls run off the UI thread, so the dismissal is posted to the popup's activity;
      // without a popup nothing happens.
      popWindow.getActivity().runOnUiThread(
          new Runnable() {

            @Override
            public void run() {
              popWindow.dismiss();
            }
          });
    }
  }

  /**
   * 打开deeplink
   */
  @JavascriptInterface
  public boolean deeplink(String deeplinkUrl) {
    return ScreenUtil.openDeeplink(deeplinkUrl, activity);
  }

  /**
   * 通知广告点击
   */
  @JavascriptInterface
  public void onADClicked() {
    Callbacks.invoke(listener, "onADClicked");
  }

  /**
   * 通知广告没有
   */
  @JavascriptInterface
  public void onNoAd(String errorMessage) {
    adcallback();
    // The page calls onNoAd, but the listener method is onNoAD, which gets the message as its one
    // argument.
    Callbacks.invoke(listener, "onNoAD", errorMessage);
  }

  /**
   * 下载应用
   */
  @JavascriptInterface
  public boolean download(String info) {
    try {
      // Invalid JSON, or on Wi-Fi a missing app_download_url, throws and makes the method return
      // false.
      detail = new JSONObject(info);
      if (isWifi(activity)) {
        openUrl(detail.getString("app_download_url"), detail);
        return true;
      }
      // Off Wi-Fi a confirmation dialog with fixed text is shown, and true is returned before the
      // user chooses; cancel does nothing.
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle(placeholder)
          .setMessage("\u60a8\u5728\u975eWIFI\u73af\u5883\u4e0b\u662f\u5426\u7ee7\u7eed\u4e0b\u8f7d\uff1f")
          .setPositiveButton("\u786e\u5b9a",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  // optString is used here, so a missing URL does not throw at tap time.
                  openUrl(detail.optString("app_download_url"), detail);
                }
              })
          .setNegativeButton("\u53d6\u6d88",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
              });
      AlertDialog alert = builder.create();
      alert.show();
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public void setJavCallBack(JyAdView.SysInfoProvider infoProvider) {
    sysInfoProvider = infoProvider;
  }

  /**
   * 获取设备信息
   */
  @JavascriptInterface
  public String getsysinfo() {

    // Never returns null: an empty string stands for no provider or no info.
    if (sysInfoProvider == null) {
      return "";
    }
    String sysInfo = sysInfoProvider.getInfo();
    return sysInfo == null ? "" : sysInfo;
  }

  /**
   * 设置JyAdView
   */
  public void setAdView(JyAdView adView) {
    this.adView = adView;
  }

  /**
   * 设置JyAdPopwin
   */
  public void setJyAdPopwin(JyAdPopWindow popWindow) {
    this.popWindow = popWindow;
  }


}
