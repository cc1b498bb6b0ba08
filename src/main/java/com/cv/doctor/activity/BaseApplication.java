package com.cv.doctor.activity;

import android.app.Application;
import android.content.Context;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * Base of the app's Application class: installs LeakCanary and hands out its RefWatcher.
 */
public class BaseApplication extends Application {
    private RefWatcher refWatcher;

    /**
     * The context must belong to this app. The result is null until onCreate has run.
     */
    public static RefWatcher getRefWatcher(Context context) {
        BaseApplication app = (BaseApplication) context.getApplicationContext();
        return app.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        this.refWatcher = LeakCanary.install(this);
    }
}
