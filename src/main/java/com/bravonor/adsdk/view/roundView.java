/*
 * A TextView styled as a small rounded, translucent black badge with white centred text, carrying
 * its own rules to sit in the top right corner of a RelativeLayout; setSeconds replaces the text
 * on each call.
 */
package com.bravonor.adsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The splash's corner view: the seconds left and a skip word, in a round box at the top right.
 */
public class roundView extends TextView {

    public roundView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setPadding(24, 12, 24, 12);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(160, 0, 0, 0));
        background.setCornerRadius(40);
        setBackground(background);
        // The alignment rules only place the view when its parent is a RelativeLayout, and the
        // padding, margins and radius are raw pixels, not density-scaled.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(24, 24, 24, 24);
        setLayoutParams(params);
    }

    /**
     * setSeconds(3) shows 3, a space and the skip word; no range is enforced, so 0 or a negative
     * shows as given.
     */
    public void setSeconds(int seconds) {
        setText(seconds + " 跳过");
    }
}
