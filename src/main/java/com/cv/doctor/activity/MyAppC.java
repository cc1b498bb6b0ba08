/*
 * Sets up multidex, the Fresco image pipeline and a shared Glide RequestManager for the app, and
 * releases the three database helper singletons on termination.
 */
package com.cv.doctor.activity;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.cv.doctor.database.JobSearchDatabaseHelper;
import com.cv.doctor.database.JobTrackerDatabaseHelper;
import com.cv.doctor.database.ResumeFileDatabaseHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.facebook.drawee.backends.pipeline.Fresco;

public class MyAppC extends BaseApplication {
    public static Boolean enabled = false;
    private RequestManager imageLoader;
    private static MyAppC instance = null;

    public static RequestManager getImageLoader(Context context) {
        // The context's application object must be a MyAppC or the cast throws. The loader stays
        // null until onCreate has run.
        MyAppC app = (MyAppC) context.getApplicationContext();
        return app.imageLoader;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that secondary dex files load before onCreate touches
        // any class in them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fresco.initialize(this);

        this.imageLoader = Glide.with(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        JobSearchDatabaseHelper.getInstance(this).releaseInstance();
        JobTrackerDatabaseHelper.getInstance(this).releaseInstance();
        ResumeFileDatabaseHelper.getInstance(this).releaseInstance();
    }

}
