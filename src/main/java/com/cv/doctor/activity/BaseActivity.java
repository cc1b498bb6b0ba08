package com.cv.doctor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

/**
 * Base of the app's activities: runs the injectDependencies hook from onCreate and keeps the
 * analytics logger.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Null until the Facebook SDK is initialized. MainActivity initializes it only after this
     * class's onCreate, so on a first start the logger is made at the first logEvent instead.
     */
    protected AppEventsLogger analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependencies();
        createAnalytics();
    }

    /**
     * Runs once from onCreate, before the subclass sets its content view. Subclasses override it.
     */
    protected void injectDependencies() {
    }

    /**
     * Logs an event without parameters. Nothing is logged while the SDK is not initialized.
     */
    public void logEvent(String eventName) {
        if (analytics == null) {
            createAnalytics();
        }
        if (analytics != null) {
            analytics.logEvent(eventName, null);
        }
    }

    private void createAnalytics() {
        // newLogger throws while the SDK is not initialized.
        if (FacebookSdk.isInitialized()) {
            analytics = AppEventsLogger.newLogger(this);
        }
    }
}
