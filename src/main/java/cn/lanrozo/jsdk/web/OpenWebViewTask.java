/*
 * Shows a named WebView over the activity's content. On first use it creates the view and
 * registers it in the manager's map, and later calls reuse it. The view is attached only when it
 * has no parent, and any given HTML replaces its page.
 */
package cn.lanrozo.jsdk.web;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 类 说 明: 在activity的内容上打开(或复用)名为name的WebView
 */
class OpenWebViewTask implements Runnable {

  private final WebManager manager;
  private final String name;
  private final String data;
  private final boolean fullScreen;
  private final Activity activity;

  OpenWebViewTask(WebManager manager, String name, String data, boolean fullScreen,
      Activity activity) {
    this.manager = manager;
    this.name = name;
    this.data = data;
    this.fullScreen = fullScreen;
    this.activity = activity;
  }

  @Override
  public void run() {
    WebView webView = manager.webViews.get(name);
    if (webView == null) {
      webView = new WebView(activity);
      webView.getSettings().setJavaScriptEnabled(true);
      manager.webViews.put(name, webView);
    }
    if (webView.getParent() == null) {
      ViewGroup content = activity.findViewById(android.R.id.content);
      // Width always fills the content area; fullScreen picks full height, and otherwise the
      // height follows the page.
      content.addView(webView, new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    // With null data, the WebView keeps its current page, so a reused view comes back without
    // reloading.
    if (data != null) {
      // A null base URL loads the HTML under about:blank, decoded as UTF-8.
      webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }
  }
}
