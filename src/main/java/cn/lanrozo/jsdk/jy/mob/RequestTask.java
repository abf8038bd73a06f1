/*
 * Wraps JyNative.request in a Runnable so it can run on another thread.
 */
package cn.lanrozo.jsdk.jy.mob;

final class RequestTask implements Runnable {

  final JyNative owner;

  RequestTask(JyNative owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.request();
  }
}
