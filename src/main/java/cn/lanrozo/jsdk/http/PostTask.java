/*
 * Sends a JSON POST on a background thread and hands the body, or null on any failure, to
 * HttpClient.handleResult on the UI thread; execute must get the URL string first and a
 * HashMap<String, String> of fields second.
 */
package cn.lanrozo.jsdk.http;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

class PostTask extends AsyncTask<Object, Void, String> {

  private final HttpClient httpClient;

  PostTask(HttpClient httpClient) {
    this.httpClient = httpClient;
  }

  @Override
  protected void onPostExecute(String s) {
    httpClient.handleResult(s);
  }

  @Override
  protected String doInBackground(Object[] objects) {
    try {
      // A wrong argument type throws ClassCastException here, which the catch below turns into a
      // null result.
      URL url = new URL((String) objects[0]);
      String result = "";
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Content-Type", "application/json");
      conn.setRequestProperty("Connection", "Keep-Alive");
      conn.setRequestProperty("Charset", "UTF-8");
      HashMap<String, String> postArgs = (HashMap<String, String>) objects[1];

      conn.setDoOutput(true);
      OutputStream out = conn.getOutputStream();
      out.write(HttpClient.toJson(postArgs).getBytes());
      out.close();

      // Only status 200 counts as success; any other status falls through to disconnect and
      // returns null.
      if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
        InputStream inputStream = conn.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        while ((line = reader.readLine()) != null) {
          // Lines are joined without separators, so a body "a\nb" comes back as "ab".
          result += line;
        }
        reader.close();
        return result;
      }
      conn.disconnect();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
