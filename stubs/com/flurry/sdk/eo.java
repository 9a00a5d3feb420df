package com.flurry.sdk;

import android.content.Intent;

import com.flurry.android.marketing.messaging.notification.FlurryMessage;

/**
 * Stand-in for the marketing SDK's parser, which no registry here serves: the message that a
 * clicked broadcast carries as its "flurryMessage" extra, or null.
 */
public final class eo {
    private eo() {
    }

    public static FlurryMessage a(Intent intent) {
        return intent.getSerializableExtra("flurryMessage", FlurryMessage.class);
    }
}
