/*
 * Working replacement (stubs/) for the tab-view library's TabViewChild, which no registry serves:
 * one tab of TabView, with its selected and unselected icons, its label and its fragment.
 */
package com.ycl.tabview.library;

import android.support.v4.app.Fragment;

public class TabViewChild {
    final int selectedIcon;
    final int unselectedIcon;
    final String text;
    final Fragment fragment;

    public TabViewChild(int selectedIcon, int unselectedIcon, String text, Fragment fragment) {
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        this.text = text;
        this.fragment = fragment;
    }
}
