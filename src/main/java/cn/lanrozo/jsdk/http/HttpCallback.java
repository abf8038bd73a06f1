/*
 * Receives an HTTP request's outcome: the response body on success, error text otherwise.
 */
package cn.lanrozo.jsdk.http;

public interface HttpCallback {
  void onSuccess(String response);

  void onError(String error);
}
