package com.cv.doctor.util;

import android.app.Activity;
import android.content.Context;

/**
 * The app's entry to its ad network. The ad network is not part of this build: no ad is loaded
 * or shown, whether or not the remove-ads item is paid (see PurchaseHelper).
 */
public class AdsManager {
    private static AdsManager instance = null;

    private AdsManager() {
    }

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * Called at the end of each activity's onCreate. With no ad network there are no ads to set
     * up, so the activity is left as it is.
     */
    public void initAds(Activity activity) {
    }

    /**
     * Ad requests would carry the app's locale. With no ad network there is nothing to apply it to.
     */
    public static void applyLocale(Context context) {
    }
}
