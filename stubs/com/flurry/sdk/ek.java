package com.flurry.sdk;

import com.flurry.android.marketing.messaging.FlurryMessagingListener;
import com.flurry.android.marketing.messaging.notification.FlurryMessage;

/**
 * Stand-in for the marketing SDK's messaging state, which no registry here serves: the listener
 * that the app hands in, and the record of clicks.
 */
public final class ek {
    private static FlurryMessagingListener listener;

    private ek() {
    }

    public static void a(FlurryMessagingListener messagingListener) {
        listener = messagingListener;
    }

    public static FlurryMessagingListener a() {
        return listener;
    }

    public static void b(FlurryMessage message) {
        cx.a("ek", "Notification clicked, click action: " + message.getClickAction());
    }
}
