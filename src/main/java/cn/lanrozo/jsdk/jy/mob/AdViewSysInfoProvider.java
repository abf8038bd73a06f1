/*
 * Gives the ad page device facts as one JSON string: OS release and API level, brand, model,
 * screen pixels and density, package, Android ID and the WebView's user agent.
 */
package cn.lanrozo.jsdk.jy.mob;

import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类 说 明: 广告页面getsysinfo用的设备信息
 */
class AdViewSysInfoProvider implements JyAdView.SysInfoProvider {

  private final JyAdView adView;

  AdViewSysInfoProvider(JyAdView adView) {
    this.adView = adView;
  }

  @Override
  public String getInfo() {
    // Screen width and height come from the activity's display metrics, in pixels.
    DisplayMetrics metrics = adView.activity.getResources().getDisplayMetrics();
    try {
      return new JSONObject()
          .put("os", "android")
          .put("osv", Build.VERSION.RELEASE)
          .put("sdk", Build.VERSION.SDK_INT)
          .put("brand", Build.BRAND)
          .put("model", Build.MODEL)
          .put("sw", metrics.widthPixels)
          .put("sh", metrics.heightPixels)
          .put("density", metrics.density)
          .put("pkg", adView.activity.getPackageName())
          .put("androidid", Settings.Secure.getString(adView.activity.getContentResolver(),
              Settings.Secure.ANDROID_ID))
          .put("ua", adView.getSettings().getUserAgentString())
          .toString();
    } catch (JSONException e) {
      // If any put fails, the page gets null rather than a partial object.
      return null;
    }
  }
}
