/*
 * A WebViewClient base that carries the ad view and a close callback for subclasses, plus a
 * builder for the ad page address.
 */
package cn.lanrozo.jsdk.core;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebViewClient;

import cn.lanrozo.jsdk.jy.mob.JyAdView;

/**
 * 类 说 明: 广告页面的WebViewClient
 */
public class WebClient extends WebViewClient {

  /**
   * 关闭广告
   */
  public interface CloseCallback {
    void close();
  }

  /**
   * Subclasses set this to the action that closes the ad.
   */
  public CloseCallback closeCallback;
  public JyAdView adView;

  /**
   * 广告页面地址
   */
  public static String buildAdUrl(Activity activity, String unitId, int width, int height,
      int adType, boolean keepAlive) {
    // Adds unit id, size, ad type, keepalive as 1 or 0, and the host app's package. For example,
    // width 320 and height 50 give w=320 and h=50.
    return Uri.parse("http://sapi.adplatform.example/sapi.ad").buildUpon()
        .appendQueryParameter("unitid", unitId)
        .appendQueryParameter("w", String.valueOf(width))
        .appendQueryParameter("h", String.valueOf(height))
        .appendQueryParameter("adtype", String.valueOf(adType))
        .appendQueryParameter("keepalive", keepAlive ? "1" : "0")
        .appendQueryParameter("pkg", activity.getPackageName())
        .build().toString();
  }
}
