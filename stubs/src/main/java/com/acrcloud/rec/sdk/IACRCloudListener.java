/* Plain stand-in (stubs/) for the ACRCloud song-recognition SDK, an outside service that is not rebuilt: the recognition's callbacks. */
package com.acrcloud.rec.sdk;

public interface IACRCloudListener {
    void onResult(String result);

    void onVolumeChanged(double volume);
}
