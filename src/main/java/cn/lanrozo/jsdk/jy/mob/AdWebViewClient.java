/*
 * Handles navigation and load errors for the ad WebView. Every clicked link leaves the ad view, a
 * failed load switches the view to its error page, and the close callback closes the ad.
 */
package cn.lanrozo.jsdk.jy.mob;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.lanrozo.jsdk.core.Logger;
import cn.lanrozo.jsdk.core.WebClient;
import cn.lanrozo.jsdk.web.JsWebViewActivity;

/**
 * 类 说 明: 广告view的WebViewClient：点击的链接按open在浏览器或应用内打开，加载出错时显示错误页
 */
class AdWebViewClient extends WebClient {

  private final Activity activity;

  AdWebViewClient(final JyAdView adView, Activity activity) {
    this.activity = activity;
    this.adView = adView;
    closeCallback = new CloseCallback() {
      @Override
      public void close() {
        adView.closeAd();
      }
    };
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // When isOpen is true, the link goes to whatever app handles ACTION_VIEW; otherwise it opens
    // in the in-app JsWebViewActivity.
    if (adView.isOpen()) {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    } else {
      JsWebViewActivity.start(activity, url);
    }
    // Returning true stops the ad WebView from loading the link itself.
    return true;
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    Logger.logFormat("load[%s]error[%s]", failingUrl, description);
    adView.setErrorPage(view);
  }
}
