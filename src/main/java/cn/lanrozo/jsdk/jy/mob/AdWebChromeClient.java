/*
 * Sends the ad page's console messages to the SDK log.
 */
package cn.lanrozo.jsdk.jy.mob;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import cn.lanrozo.jsdk.core.Logger;

/**
 * 类 说 明: 广告view的WebChromeClient，记录页面的日志
 */
class AdWebChromeClient extends WebChromeClient {

  private final JyAdView adView;

  AdWebChromeClient(JyAdView adView) {
    this.adView = adView;
  }

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    Logger.log(consoleMessage.message());
    // Returning true marks the message as handled by this client.
    return true;
  }
}
