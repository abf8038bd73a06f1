/*
 * Runnable that fetches one URL with GET and appends the whole body, decoded as UTF-8, to the
 * StringBuilder it was given; on failure it logs and leaves that builder unchanged.
 */
package cn.lanrozo.jsdk.jy.mob;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.lanrozo.jsdk.core.Logger;

final class UrlFetchTask implements Runnable {

  final String url;
  final String userAgent;
  final StringBuilder output;

  UrlFetchTask(String url, String userAgent, StringBuilder output) {
    this.url = url;
    this.userAgent = userAgent;
    this.output = output;
  }

  @Override
  public void run() {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url)
          .openConnection();
      if (userAgent != null) {
        connection.setRequestProperty("User-agent", userAgent);
      }
      connection.setRequestMethod("GET");
      // Both timeouts are one second, so a slow server ends in an IOException rather than a long
      // wait.
      connection.setConnectTimeout(1000);
      connection.setReadTimeout(1000);
      InputStream is = connection.getInputStream();
      ByteArrayOutputStream array = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      int r;
      while ((r = is.read(buf, 0, buf.length)) > 0) {
        array.write(buf, 0, r);
      }
      // Decoding after all chunks are collected keeps multi-byte characters that span a 4096-byte
      // boundary intact.
      String res = new String(array.toByteArray(), StandardCharsets.UTF_8);
      output.append(res);
    } catch (IOException e) {
      Logger.logFormat("get[%s]error[%s]", url, e.getMessage());
    } finally {
      // Runs on success and failure alike, releasing the connection.
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
}
