package com.flurry.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the marketing SDK's task queue, which no registry here serves: a task runs on the
 * main thread after the current work, such as a receiver's onReceive, returns.
 */
public final class en {
    private en() {
    }

    public static void a(final ea task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                task.a();
            }
        });
    }
}
