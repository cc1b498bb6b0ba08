package com.cv.doctor;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host side: Robolectric gives the app no native library folder, so SoLoader.init (called by
 * Fresco.initialize in MyAppC) has nothing to scan. It does nothing here.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
    }
}
