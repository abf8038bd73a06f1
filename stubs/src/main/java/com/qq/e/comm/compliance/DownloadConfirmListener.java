/* Plain stand-in (stubs/) for the GDT ad SDK, an ad service that is not rebuilt: asked before an ad click starts an app download. */
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
