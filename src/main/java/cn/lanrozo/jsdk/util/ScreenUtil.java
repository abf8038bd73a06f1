/*
 * Helpers for the ad code: checking for mounted external storage, opening a deeplink only when
 * some app can take it, and reading a JSON string that treats empty as missing.
 */
package cn.lanrozo.jsdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 类 说 明: 下载、deeplink和json的工具
 */
public class ScreenUtil {

  /**
   * 有可写的外部存储时才能下载
   */
  public static boolean canDownload() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  /**
   * 只有在有应用能打开deeplink时才打开并返回true
   */
  public static boolean openDeeplink(String deeplink, Activity activity) {
    if (TextUtils.isEmpty(deeplink) || activity == null) {
      return false;
    }
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // resolveActivity is null when no installed app handles the URI, so startActivity is only
    // reached for an intent that has a target.
    if (intent.resolveActivity(activity.getPackageManager()) == null) {
      return false;
    }
    activity.startActivity(intent);
    return true;
  }

  /**
   * key不存在或为空时返回null
   */
  public static String getString(JSONObject json, String key) {
    // A missing key gives null, and an empty value also becomes null, so {"k":""} gives null for
    // k.
    String value = json.optString(key, null);
    return TextUtils.isEmpty(value) ? null : value;
  }
}
