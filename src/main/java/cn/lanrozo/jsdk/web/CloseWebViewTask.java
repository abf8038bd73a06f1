/*
 * Removes the named WebView from the manager's shared map, detaches it from its parent and
 * destroys it; a name that is not in the map does nothing.
 */
package cn.lanrozo.jsdk.web;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 类 说 明: 移除名为name的WebView
 */
class CloseWebViewTask implements Runnable {

  private final WebManager manager;
  private final String name;
  private final Activity activity;

  CloseWebViewTask(WebManager manager, String name, Activity activity) {
    this.manager = manager;
    this.name = name;
    this.activity = activity;
  }

  @Override
  public void run() {
    WebView webView = manager.webViews.remove(name);
    if (webView != null) {
      // The view is detached before destroy, so no destroyed WebView stays in the view tree.
      if (webView.getParent() != null) {
        ((ViewGroup) webView.getParent()).removeView(webView);
      }
      webView.destroy();
    }
  }
}
