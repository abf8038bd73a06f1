/* Plain stand-in (stubs/) for the Kuaishou ad SDK, an ad service that is not rebuilt: the entry point that hands out the load manager. */
package com.kwad.sdk.api;

public class KsAdSDK {
    private static KsLoadManager loadManager = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
