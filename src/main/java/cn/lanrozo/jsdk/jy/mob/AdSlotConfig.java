package cn.lanrozo.jsdk.jy.mob;

import java.util.List;

/**
 * 类 说 明: 服务端下发的广告位配置
 */
public class AdSlotConfig {

  /**
   * A plain holder; every field is null until set.
   */
  public JyAdListener2 listener;
  public List<String> pmList;
  public List<String> cmList;
}
