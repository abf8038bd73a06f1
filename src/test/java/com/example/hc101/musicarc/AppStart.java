/*
 * Launches the app's launcher activity under Robolectric and prints what ends up on screen. It
 * resolves the launch intent from the package manager and builds that activity through setup. It
 * then runs the main looper 50 times in 100 ms steps, sleeping briefly in real time after each so
 * other threads can post their results. Last, it prints the activity in front, whether it is
 * finishing, the next activity it started, and the title of the newest showing dialog.
 */
package com.example.hc101.musicarc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (start.sh), not a test: Android's part in launching the app. It asserts nothing and the
 * test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Sends android.util.Log output to standard out so the app's logs appear next to the
        // printed lines.
        ShadowLog.stream = System.out;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("launching " + launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives threads outside the looper time to finish before the next step.
            Thread.sleep(20);
        }
        System.out.println("on screen: " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("started: " + next.getComponent().getClassName());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView title = dialog.findViewById(android.R.id.title);
            // The alertTitle id is tried first, then android.R.id.title, then the dialog's class
            // name.
            TextView alertTitle = dialog.findViewById(dialog.getContext().getResources()
                    .getIdentifier("alertTitle", "id", "android"));
            System.out.println("dialog: " + (alertTitle != null ? alertTitle.getText()
                    : title != null ? title.getText() : dialog.getClass().getSimpleName()));
        }
    }
}
