/*
 * Writes debug log lines under one tag; logFormat formats with String.format first.
 */
package cn.lanrozo.jsdk.core;

import android.util.Log;

/**
 * 类 说 明: sdk日志
 */
public class Logger {

  private static final String TAG = "jsdk";

  public static void log(String message) {
    // String.valueOf writes a null message as the text null.
    Log.d(TAG, String.valueOf(message));
  }

  public static void logFormat(String format, Object... args) {
    log(String.format(format, args));
  }
}
