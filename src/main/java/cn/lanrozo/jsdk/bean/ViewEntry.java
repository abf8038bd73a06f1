/*
 * Pairs a registered ad widget name with its view, so the screenshot lookup can find the view by
 * that name.
 */
package cn.lanrozo.jsdk.bean;

import android.view.View;

/**
 * 类 说 明: 登记的广告控件
 */
public class ViewEntry {

  public final String widget;
  public final View view;

  public ViewEntry(String widget, View view) {
    this.widget = widget;
    this.view = view;
  }
}
