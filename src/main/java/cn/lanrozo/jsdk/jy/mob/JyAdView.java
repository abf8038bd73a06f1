/*
 * WebView that displays one ad page. The constructor configures JavaScript, DOM storage, caching
 * and the web and chrome clients. load adds a JyJS bridge named "jieyunmob" the first time and
 * then loads the URL built from the unit id, size, ad type and keepAlive flag. When JyAdPopWindow
 * has linked itself through setPop, closing dismisses that popup; otherwise closing reports to the
 * listener. setErrorPage swaps in a local page whose close call reaches the WebClient close
 * callback.
 */
package cn.lanrozo.jsdk.jy.mob;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cn.lanrozo.jsdk.core.WebClient;

/**
 * 类 说 明: 广告view
 */
public class JyAdView extends WebView {

  private final String unitId;
  /**
   * Set by the first load, so the bridge is added only once.
   */
  private boolean loaded = false;
  private final int adType;
  private final JyAdListener2 listener;
  private final boolean keepAlive;
  final Activity activity;
  private final int width;
  private final int height;
  /**
   * Read by the bridge's openwm: true opens landing pages through an external ACTION_VIEW intent,
   * false in JsWebViewActivity.
   */
  private boolean open = true;
  private final WebClient webClient;
  /**
   * Non-null only for pop ads.
   */
  private JyAdPopWindow popWindow;


  /**
   * Plain ad with no unit id, no listener, sizes of -1 and keepAlive off.
   */
  public JyAdView(Activity activity) {
    this(activity, activity, null, JyAd.NORMAL_AD, -1, -1, null, false);
  }

  final void setErrorPage(WebView webView) {

    // 显示空白页
    webView.loadUrl("about:blank");

    // JavaScript must be on for the local page to call the errorJs bridge added next.
    webView.getSettings().setJavaScriptEnabled(true);
    // js调用java
    webView.addJavascriptInterface(new ErrorPageBridge(), "errorJs");
    // 加载本地html加载关闭广告链接
    webView.loadUrl("file:///android_asset/js_error.html");

  }

  public WebClient getClient(){
    return webClient;

  }

  /**
   * 设置能否在浏览器中打开链接
   */
  public void setOpen(boolean open) {
    this.open = open;
  }

  public interface SysInfoProvider {
    String getInfo();
  }

  /**
   * 错误页面的js接口
   */
  public class ErrorPageBridge {
    /**
     * Called from the error page's JavaScript; does nothing unless the WebClient has a close
     * callback.
     */
    @JavascriptInterface
    public void close() {

      if (webClient != null && webClient.closeCallback != null) {

        webClient.closeCallback.close();
      }

    }
  }

  public JyAdView(Context context, Activity activity, String unitId, int adType,
      int width, int height) {
    this(context, activity, unitId, adType, width, height, null, false);
  }

  /**
   * 设置是否是popview view
   */
  public void setPop(JyAdPopWindow popwindow) {

    this.popWindow = popwindow;

  }

  private void initJsBridge() {
    JyJS jyJS = new JyJS();
    // 设置为popview
    if (popWindow != null) {
      jyJS.setJyAdPopwin(popWindow);

    } else {
      jyJS.setAdView(this);
    }

    jyJS.activity = activity;
    // Runs in both branches, so the bridge always holds this view; for pop ads, set in the branch
    // above, it also holds the window.
    jyJS.setAdView(this);
    jyJS.setJyAdListener2(listener);
    addJavascriptInterface(jyJS, "jieyunmob");
    // Gives the page device information through getsysinfo.
    jyJS.setJavCallBack(new AdViewSysInfoProvider(this));
  }

  public JyAdView(Context context, final Activity activity, String unitId, int adType,
      int width, int height, JyAdListener2 listener, boolean keepAlive) {
    super(wrapContext(context));
    this.unitId = unitId;
    this.adType = adType;
    this.listener = listener;
    this.keepAlive = keepAlive;
    this.activity = activity;
    setLayerType(View.LAYER_TYPE_HARDWARE, null);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    layoutParams.width = width;
    layoutParams.height = height;
    this.width = width;
    this.height = height;
    WebSettings settings = getSettings();
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setJavaScriptEnabled(true);
    // 允许网页执行JS
    settings.setLoadsImagesAutomatically(true);
    // 支持自动加载图片
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // setMixedContentMode exists only from API 21, hence the version check.
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    settings.setDomStorageEnabled(true); // 启用 DOM storage
    settings.setAppCacheMaxSize(1024 * 1024 * 8); // 设置缓冲大小，我们设置的是8M
    String appCachePath = context
        .getApplicationContext().getCacheDir().getAbsolutePath();
    settings.setAppCachePath(appCachePath);
    settings.setAllowFileAccess(true);
    settings.setAppCacheEnabled(true); // 打开缓冲设置
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    setInitialScale(100);
    setScrollContainer(true);
    setVerticalScrollBarEnabled(true);
    setHorizontalScrollBarEnabled(true);
    setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
    webClient = new AdWebViewClient(this, activity);
    webClient.adView = this;
    setWebViewClient(webClient);
    setWebChromeClient(new AdWebChromeClient(this));
  }

  /**
   * Only on API 21 and 22 it returns a context built from a fresh Configuration; other versions
   * get the context unchanged.
   */
  private static Context wrapContext(Context context) {
    int sdkVersion = Build.VERSION.SDK_INT;

    return sdkVersion >= Build.VERSION_CODES.LOLLIPOP && sdkVersion < Build.VERSION_CODES.M ? context
        .createConfigurationContext(new Configuration()) : context;
  }

  /**
   * Each call reloads the ad URL, rebuilt from the given activity; only the first call adds the
   * bridge, so setPop must come before the first load.
   */
  public void load(Activity activity) {
    if (!loaded) {
      initJsBridge();
    }
    loaded = true;
    loadUrl(buildUrl(activity));
  }

  public boolean isOpen() {
    return open;
  }

  /**
   * 关闭广告：弹窗广告关闭弹窗，其他通知listener
   */
  void closeAd() {
    // Pop ads only dismiss the window; listener.onClosed is called only when there is no popup.
    if (popWindow != null) {
      popWindow.dismiss();
    } else if (listener != null) {
      listener.onClosed();
    }
  }

  private String buildUrl(Activity activity) {
    return WebClient.buildAdUrl(activity, unitId, width, height, adType, keepAlive);
  }
}
