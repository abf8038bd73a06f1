/*
 * Plain stand-in (stubs/) for the device-identifier service that hands out the OAID (a part of the
 * device, not rebuilt). It answers on the main thread that the device has no OAID, unless a run
 * sets one with the system property device.oaid.
 */
package com.deviceid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OaidService {
    public interface Callback {
        void onOaid(String oaid);
    }

    public static void requestOaid(Context context, final Callback callback) {
        final String oaid = System.getProperty("device.oaid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onOaid(oaid == null || oaid.isEmpty() ? null : oaid);
            }
        });
    }
}
