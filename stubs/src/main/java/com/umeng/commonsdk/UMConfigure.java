/*
 * Plain stand-in (stubs/) for the Umeng analytics SDK's UMConfigure: an analytics service is not
 * rebuilt, so init keeps what it is given and sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static String appKey;
    public static String channel;

    /**
     * Context, deviceType and pushSecret are ignored here, unlike the Umeng SDK, whose init uses
     * them.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }
}
