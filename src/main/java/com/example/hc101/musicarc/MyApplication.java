package com.example.hc101.musicarc;

import android.app.Application;

/**
 * The app's Application; fragments use it as their context before they are attached.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set once per process; the instance lives as long as the app.
        instance = this;
    }
}
