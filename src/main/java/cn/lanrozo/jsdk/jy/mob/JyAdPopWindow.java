/*
 * Shows a JyAdView ad inside a PopupWindow centered over an activity. The constructors chain down
 * to the last one, which builds the layout, creates the ad view as a pop ad, links the view back
 * to this window, loads it and shows the popup at once. dismiss hides it, whether called here,
 * from the view's closeAd or from the JavaScript bridge's closepop.
 */
package cn.lanrozo.jsdk.jy.mob;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * 类 说 明: 可以设置宽高的popwindow
 */
public class JyAdPopWindow {

  private PopupWindow popupWindow;
  private JyAdView view;
  private Activity activity;

  /**
   * 构造方法1
   */
  public JyAdPopWindow(final Activity activity, String unitId, int width,
      int height) {
    // Same as constructor 3 with no listener and a null background, which becomes transparent.
    this(activity, unitId, width, height, null, null);
  }

  /**
   * 关闭
   */
  public void dismiss() {
    popupWindow.dismiss();
  }



  /**
   * 获取当前activity
   */
  public Activity getActivity() {
    return activity;
  }

  /**
   * 获取popview
   */
  public View getPopView() {
    return view;
  }

  /**
   * 设置能否在浏览器中打开链接
   */
  public void setOpen(boolean open) {
    view.setOpen(open);
  }

  /**
   * 获取popWindow
   */
  public PopupWindow getPopupwindow() {
    return popupWindow;
  }

  /**
   * 构造方法2
   */
  public JyAdPopWindow(final Activity activity, String unitId, int width,
      int height, JyAdListener2 adListener) {
    // Same as constructor 3 with a null background, which becomes transparent.
    this(activity, unitId, width, height, adListener, null);
  }

  /**
   * 构造方法3
   */
  public JyAdPopWindow(final Activity activity, String unitId, int width,
      int height, JyAdListener2 adListener, Drawable background) {
    // The popup gets the same size as the ad view, and false is passed as isInmobi.
    this(activity, unitId, width, height, adListener, background, width,
        height, false);
  }

  /**
   * 构造方法4
   */
  public JyAdPopWindow(final Activity activity, String unitId, int width,
      int height, JyAdListener2 adListener, Drawable background,
      int popwidth, int popheight, boolean isInmobi) {
    this.activity = activity;
    RelativeLayout relativeLayout = new RelativeLayout(activity);
    popupWindow = new PopupWindow(relativeLayout);
    // isInmobi is passed as the view's keepAlive argument, which goes into the ad URL built by
    // WebClient.buildAdUrl; width and height size the requested ad, while popwidth and popheight
    // size the window.
    view = new JyAdView(activity, activity, unitId, JyAd.POP_AD, width,
        height, adListener, isInmobi);
    // Must run before load: load registers the JavaScript bridge, which receives this window only
    // if setPop was already called.
    view.setPop(this);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    view.setLayoutParams(layoutParams);
    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT);
    layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
    relativeLayout.setLayoutParams(layoutParams1);
    relativeLayout.addView(view);
    view.load(activity);

    if (null == background) {
      popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    } else {
      popupWindow.setBackgroundDrawable(background);
    }
    popupWindow.setWidth(popwidth);
    popupWindow.setHeight(popheight);
    // The popup does not take focus, and touches outside it do not close it.
    popupWindow.setFocusable(false);
    popupWindow.setTouchable(true);
    popupWindow.setOutsideTouchable(false);
    popupWindow
        .showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    popupWindow.update();

  }

}
