/* Plain stand-in (stubs/) for the GDT ad SDK, an ad service that is not rebuilt: an ad that takes part in client-side bidding. */
package com.qq.e.comm.pi;

public interface IBidding {
    int getECPM();

    void sendWinNotification(int price);
}
