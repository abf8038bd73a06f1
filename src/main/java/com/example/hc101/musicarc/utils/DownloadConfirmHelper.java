/*
 * Supplies one shared, stateless DownloadConfirmListener. For each download request it shows an
 * AlertDialog on the given activity, with the info URL as its message, and passes the user's
 * choice to the SDK's callback.
 */
package com.example.hc101.musicarc.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Asks the user with a dialog before an ad starts an app download.
 */
public class DownloadConfirmHelper {

    public static final boolean USE_CUSTOM_DIALOG = true;

    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, final DownloadConfirmCallBack callBack) {
            // A new dialog is built each time on the activity passed in; the negative button calls
            // onCancel, the positive one calls onConfirm, and the scenes value is not used.
            new AlertDialog.Builder(activity)
                    .setTitle("是否下载此应用？")
                    .setMessage(infoUrl)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callBack.onCancel();
                        }
                    })
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callBack.onConfirm();
                        }
                    })
                    .create()
                    .show();
        }
    };
}
