/*
 * Draws a registered ad view into a bitmap and encodes bitmaps as Base64 PNG text.
 */
package cn.lanrozo.jsdk.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import cn.lanrozo.jsdk.bean.ViewEntry;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 类 说 明: 广告截屏
 */
public class ScreenshotUtil {

  /**
   * 画出名为pid的view；截屏登记里没有view的画整个窗口；找不到或没有大小时返回null
   */
  public static Bitmap capture(Activity activity, List<ViewEntry> viewEntries,
      List<ViewEntry> capturedViewEntries, String pid) {
    // viewEntries is searched before capturedViewEntries, so when a pid is in both lists, the
    // entry from the first list wins.
    ViewEntry entry = find(viewEntries, pid);
    if (entry == null) {
      entry = find(capturedViewEntries, pid);
    }
    if (entry == null) {
      return null;
    }
    // An entry without a view falls back to the whole window's decor view.
    View view = entry.view != null ? entry.view : activity.getWindow().getDecorView();
    // A view that has not been laid out has size 0, and createBitmap rejects sizes of 0 or less,
    // so null is returned instead.
    if (view.getWidth() <= 0 || view.getHeight() <= 0) {
      return null;
    }
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  /**
   * Returns the first entry whose widget equals pid; pid must not be null, and a null list gives
   * null.
   */
  private static ViewEntry find(List<ViewEntry> entries, String pid) {
    if (entries != null) {
      for (ViewEntry entry : entries) {
        if (pid.equals(entry.widget)) {
          return entry;
        }
      }
    }
    return null;
  }

  /**
   * PNG的Base64
   */
  public static String encodeBitmap(Bitmap bitmap) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    // NO_WRAP keeps line breaks out of the text; PNG is lossless, so the quality value 100 has no
    // effect.
    return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
  }
}
