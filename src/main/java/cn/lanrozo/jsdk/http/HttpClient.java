/*
 * Starts asynchronous GET and POST tasks and routes their result back to one HttpCallback; the
 * tasks call handleResult, where a null result becomes onError with a fixed string and anything
 * else becomes onSuccess.
 */
package cn.lanrozo.jsdk.http;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

  private HttpCallback callback;

  public HttpClient(HttpCallback callback) {
    this.callback = callback;
  }

  /**
   * Builds a JSON object string from the map's entries; an entry whose put fails is printed and
   * skipped, and an empty map gives "{}".
   */
  static String toJson(HashMap<String, String> postArgs) {
    JSONObject jsonObject = new JSONObject();
    for (Map.Entry<String, String> entry : postArgs.entrySet()) {
      try {
        jsonObject.put(entry.getKey(), entry.getValue());
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return jsonObject.toString();
  }

  /**
   * get调用
   */
  public void get(String url) {
    new GetTask(this).execute(url);
  }

  /**
   * post调用
   */
  public void post(String url, HashMap<String, String> args) {
    new PostTask(this).execute(url, args);
  }

  void handleResult(String s) {
    // With no callback the result is dropped.
    if (callback != null) {
      if (s == null) {
        callback.onError("\u7f51\u7edc\u9519\u8bef");
      } else {
        callback.onSuccess(s);
      }
    }
  }
}
