/* Plain stand-in (stubs/) for the ACRCloud song-recognition SDK, an outside service that is not rebuilt: the client's settings. */
package com.acrcloud.rec.sdk;

import android.content.Context;

public class ACRCloudConfig {
    public enum ACRCloudNetworkProtocol { PROTOCOL_HTTP, PROTOCOL_HTTPS }

    public enum ACRCloudRecMode { REC_MODE_REMOTE, REC_MODE_LOCAL, REC_MODE_BOTH }

    public IACRCloudListener acrcloudListener;
    public Context context;
    public String host;
    public String dbPath;
    public String accessKey;
    public String accessSecret;
    public ACRCloudNetworkProtocol protocol = ACRCloudNetworkProtocol.PROTOCOL_HTTP;
    public ACRCloudRecMode reqMode = ACRCloudRecMode.REC_MODE_REMOTE;
}
