/*
 * Starts a download of a native ad's app from the given URL, using the owner's activity and ad
 * detail for the download.
 */
package cn.lanrozo.jsdk.jy.mob;

import cn.lanrozo.jsdk.core.DownloadTask;

/**
 * 类 说 明: 在UI线程开始原生广告应用的下载
 */
final class AppDownloadRunnable implements Runnable {

  final JyNative owner;
  final String url;

  AppDownloadRunnable(JyNative owner, String url) {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public void run() {
    new DownloadTask(owner.activity, owner.detail).start(url);
  }
}
