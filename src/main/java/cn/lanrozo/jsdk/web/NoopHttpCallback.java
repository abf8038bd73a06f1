/*
 * An HttpCallback for requests whose answer is not used: success is ignored, and an error is only
 * logged.
 */
package cn.lanrozo.jsdk.web;

import cn.lanrozo.jsdk.core.Logger;
import cn.lanrozo.jsdk.http.HttpCallback;

/**
 * 类 说 明: 不需要处理结果的请求回调
 */
class NoopHttpCallback implements HttpCallback {

  private final WebManager manager;

  NoopHttpCallback(WebManager manager) {
    this.manager = manager;
  }

  @Override
  public void onSuccess(String response) {
  }

  @Override
  public void onError(String error) {
    Logger.log(error);
  }
}
