/*
 * An activity that shows the URL passed in its intent extra in a full-window WebView, with
 * JavaScript and DOM storage turned on.
 */
package cn.lanrozo.jsdk.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 类 说 明: 应用内打开广告链接的浏览器
 */
public class JsWebViewActivity extends Activity {

  private static final String EXTRA_URL = "url";

  public static void start(Activity activity, String url) {
    activity.startActivity(new Intent(activity, JsWebViewActivity.class).putExtra(EXTRA_URL, url));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WebView webView = new WebView(this);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    // A plain WebViewClient keeps followed links inside this WebView instead of handing them to
    // another app.
    webView.setWebViewClient(new WebViewClient());
    setContentView(webView);
    webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
  }
}
