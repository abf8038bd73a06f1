/* Plain stand-in (stubs/) for the GDT ad SDK, an ad service that is not rebuilt: told when a user's complaint about an ad is taken. */
package com.qq.e.comm.listeners;

public interface NegativeFeedbackListener {
    void onComplainSuccess();
}
