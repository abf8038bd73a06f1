/*
 * Each call opens the named file again, so nothing is cached here and the caller names the file
 * and key every time.
 */
package com.example.hc101.musicarc.tool;

import android.content.Context;

/**
 * Reads and writes one key of one named preferences file; absent values read false and 0.
 */
public class SharePreferencesUtils {

    public static void putBooleanValue(Context context, String file, String key, boolean value) {
        // commit writes to disk on the calling thread before it returns, so a read straight after
        // sees the value; its success result is dropped.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanValue(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putIntValue(Context context, String file, String key, int value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static int getIntValue(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, 0);
    }
}
