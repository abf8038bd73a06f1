package com.example.hc101.musicarc;

import android.view.ViewGroup;

import hei.permission.PermissionActivity;

/**
 * Base of the app's screens: permission checks come from PermissionActivity, and each screen names
 * the container its banner ads go into.
 */
public abstract class BaseActivity extends PermissionActivity {

    /**
     * Abstract, so every concrete screen must name its banner container.
     */
    protected abstract ViewGroup getBannerViewContainer();
}
