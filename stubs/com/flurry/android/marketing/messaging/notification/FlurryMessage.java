package com.flurry.android.marketing.messaging.notification;

import java.io.Serializable;

/**
 * Stand-in for the marketing SDK's message, which no registry here serves: only the click action
 * that NotificationClickedReceiver reads. Serializable so that an intent can carry it.
 */
public class FlurryMessage implements Serializable {
    private final String clickAction;

    public FlurryMessage(String clickAction) {
        this.clickAction = clickAction;
    }

    public String getClickAction() {
        return clickAction;
    }
}
