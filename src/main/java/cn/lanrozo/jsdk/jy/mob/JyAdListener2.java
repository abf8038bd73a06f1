package cn.lanrozo.jsdk.jy.mob;

/**
 * 类 说 明: 广告监听接口
 */
public class JyAdListener2 {

  /**
   * 广告加载成功
   */
  public void onADReceive() {

  }

  /**
   * JyNative calls this first with the loaded ad, then the no-argument onADReceive.
   */
  public void onADReceive(JyNative nativeAd) {

  }

  /**
   * 广告展示
   */
  public void onADExposure() {

  }

  /**
   * 广告关闭
   */
  public void onClosed() {

  }

  /**
   * 广告点击
   */
  public void onADClicked() {

  }

  /**
   * 无广告
   */
  public void onNoAD(String errType) {

  }
}
