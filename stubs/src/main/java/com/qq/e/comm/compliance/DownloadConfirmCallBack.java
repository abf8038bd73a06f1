/* Plain stand-in (stubs/) for the GDT ad SDK, an ad service that is not rebuilt: the answer to a download confirmation. */
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
