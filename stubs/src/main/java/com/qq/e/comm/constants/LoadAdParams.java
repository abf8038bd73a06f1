/* Plain stand-in (stubs/) for the GDT ad SDK, an ad service that is not rebuilt: extra values that go with an ad request. */
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {
    private Map<String, String> passThroughInfo;

    public void setPassThroughInfo(Map<String, String> passThroughInfo) {
        this.passThroughInfo = passThroughInfo;
    }

    public Map<String, String> getPassThroughInfo() {
        return passThroughInfo;
    }
}
