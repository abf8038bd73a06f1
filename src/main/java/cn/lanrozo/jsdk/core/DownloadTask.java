/*
 * Starts an ad's app download through the system DownloadManager, into the app's external
 * Downloads folder, with a notification that stays after completion.
 */
package cn.lanrozo.jsdk.core;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import org.json.JSONObject;

/**
 * 类 说 明: 用系统DownloadManager下载广告的应用
 */
public class DownloadTask {

  private final Activity activity;
  private final JSONObject detail;

  public DownloadTask(Activity activity, JSONObject detail) {
    this.activity = activity;
    this.detail = detail;
  }

  public long start(String url) {
    Uri uri = Uri.parse(url);
    // A URL with no path segment, such as one that ends at the host, is saved as app.apk.
    String name = uri.getLastPathSegment() == null ? "app.apk" : uri.getLastPathSegment();
    DownloadManager.Request request = new DownloadManager.Request(uri);
    // The ad detail's title is used when it is present; otherwise the file name is used.
    request.setTitle(detail == null ? name : detail.optString("title", name));
    request.setNotificationVisibility(
        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, name);
    DownloadManager manager = (DownloadManager) activity
        .getSystemService(Context.DOWNLOAD_SERVICE);
    Logger.logFormat("download[%s]", url);
    // Returns the id that DownloadManager gives the queued download.
    return manager.enqueue(request);
  }
}
