/*
 * Checks whether the QQ package is installed and opens a chat with the feedback number through an
 * mqqwpa view intent.
 */
package com.example.hc101.musicarc.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Feedback through QQ: a chat with the app's feedback QQ number.
 */
public class JumpContactOperation {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String FEEDBACK_QQ = "YOUR_FEEDBACK_QQ";

    private final Context context;

    public JumpContactOperation(Context context) {
        this.context = context;
    }

    public static boolean installQQ(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that is
            // the only way this returns false.
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void jumpQQ() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + FEEDBACK_QQ + "&version=1"));
        // Needed because the stored context may not be an Activity, and starting an activity from
        // any other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
