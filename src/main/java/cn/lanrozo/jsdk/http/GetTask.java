/*
 * Runs one HTTP GET off the main thread and hands the body, or null, back to the HttpClient.
 */
package cn.lanrozo.jsdk.http;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class GetTask extends AsyncTask<String, Void, String> {

  private final HttpClient httpClient;

  GetTask(HttpClient httpClient) {
    this.httpClient = httpClient;
  }

  @Override
  protected void onPostExecute(String s) {
    // onPostExecute runs on the UI thread, so handleResult gets the result there.
    httpClient.handleResult(s);
  }

  @Override
  protected String doInBackground(String[] strings) {
    try {
      // Only the first argument is used, as the URL.
      URL url = new URL(strings[0]);
      String result = "";
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      conn.setRequestMethod("GET");
      conn.setRequestProperty("Connection", "Keep-Alive");
      conn.setRequestProperty("Charset", "UTF-8");

      if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
        InputStream inputStream = conn.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        while ((line = reader.readLine()) != null) {
          // Lines are joined without their line breaks, so a body with the lines a and b becomes
          // ab.
          result += line;
        }
        reader.close();
        return result;
      }
      conn.disconnect();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Null reaches handleResult both for a status other than 200 and for any exception.
    return null;
  }
}
