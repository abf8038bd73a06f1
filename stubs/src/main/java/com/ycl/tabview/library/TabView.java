/*
 * Working replacement (stubs/) for the tab-view library's TabView, which no registry serves: a
 * bottom tab bar with a content area above it. setTabViewChild adds every fragment once (in place
 * of those a recreated activity restored), shows the first and hides the rest; a tap on a tab
 * shows its fragment, hides the others and swaps the icons.
 */
package com.ycl.tabview.library;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabView extends LinearLayout {
    private final FrameLayout content;
    private final LinearLayout bar;
    private final List<TextView> tabs = new ArrayList<>();
    private List<TabViewChild> children;
    private FragmentManager fragmentManager;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        content.setId(android.R.id.tabcontent);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        bar = new LinearLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabViewChild(List<TabViewChild> children, FragmentManager fragmentManager) {
        this.children = children;
        this.fragmentManager = fragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment restored : fragmentManager.getFragments()) {
            if (restored.getId() == content.getId()) {
                transaction.remove(restored);
            }
        }
        for (int i = 0; i < children.size(); i++) {
            final int index = i;
            TabViewChild child = children.get(i);
            transaction.add(content.getId(), child.fragment);
            if (i > 0) {
                transaction.hide(child.fragment);
            }
            TextView tab = new TextView(getContext());
            tab.setText(child.text);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            tabs.add(tab);
            bar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        transaction.commitAllowingStateLoss();
        showIcons(0);
    }

    private void select(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < children.size(); i++) {
            if (i == index) {
                transaction.show(children.get(i).fragment);
            } else {
                transaction.hide(children.get(i).fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        showIcons(index);
    }

    private void showIcons(int selected) {
        for (int i = 0; i < tabs.size(); i++) {
            TabViewChild child = children.get(i);
            tabs.get(i).setCompoundDrawablesWithIntrinsicBounds(0,
                    i == selected ? child.selectedIcon : child.unselectedIcon, 0, 0);
            tabs.get(i).setTextColor(i == selected ? Color.BLACK : Color.GRAY);
        }
    }
}
