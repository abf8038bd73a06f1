/*
 * Ad entry points: a blocking URL fetch with the WebView user agent, creation of a normal ad view
 * that starts loading at once, and a native ad request run on a new thread.
 */
package cn.lanrozo.jsdk.jy.mob;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebSettings;

import cn.lanrozo.jsdk.core.Logger;

/**
 * 类 说 明: 广告入口
 */
public class JyAd {

  public static final int NORMAL_AD = 1;
  public static final int POP_AD = 2;

  /**
   * 用WebView的user agent在单独线程里请求url并等待，返回内容，失败时返回""
   */
  public static String loadUrl(String url, Activity activity) {
    StringBuilder output = new StringBuilder();
    String userAgent = null;
    try {
      // getDefaultUserAgent can throw at runtime; the fetch then goes ahead with a null user
      // agent.
      userAgent = WebSettings.getDefaultUserAgent(activity);
    } catch (RuntimeException e) {
      Logger.log(e.getMessage());
    }
    Thread thread = new Thread(new UrlFetchTask(url, userAgent, output));
    thread.start();
    try {
      // join makes the call synchronous, so the caller waits for the whole request.
      thread.join();
    } catch (InterruptedException e) {
      // On interrupt, the flag is restored and whatever output was gathered so far is returned.
      Thread.currentThread().interrupt();
    }
    return output.toString();
  }

  /**
   * 创建并加载普通广告view
   */
  public static JyAdView initNormalAdView(Activity activity, String unitId, int width, int height,
      JyAdListener2 listener, boolean keepAlive) {
    JyAdView adView = new JyAdView(activity, activity, unitId, NORMAL_AD, width, height, listener,
        keepAlive);
    adView.load(activity);
    return adView;
  }

  /**
   * 请求原生广告，结果在后台线程回调listener
   */
  public static JyNative loadNativeAd(Activity activity, String unitId, JyAdListener2 listener) {
    String url = Uri.parse("http://sapi.adplatform.example/sapi.native").buildUpon()
        .appendQueryParameter("unitid", unitId)
        .appendQueryParameter("pkg", activity.getPackageName())
        .build().toString();
    JyNative nativeAd = new JyNative(activity, url, listener);
    // The JyNative is returned at once; its listener is called later from the request thread.
    new Thread(new RequestTask(nativeAd)).start();
    return nativeAd;
  }
}
