package com.flurry.sdk;

import android.util.Log;

/**
 * Stand-in for the marketing SDK's log, which no registry here serves.
 */
public final class cx {
    private cx() {
    }

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void b(String tag, String message) {
        Log.w(tag, message);
    }

    public static void a(int level, String tag, String message) {
        Log.println(level, tag, message);
    }
}
