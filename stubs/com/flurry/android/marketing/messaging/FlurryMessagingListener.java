package com.flurry.android.marketing.messaging;

import com.flurry.android.marketing.messaging.notification.FlurryMessage;

/**
 * Stand-in for the marketing SDK's listener, which no registry here serves. The app hands it in
 * through com.flurry.sdk.ek.a(listener); true means the app handled the click itself.
 */
public interface FlurryMessagingListener {
    boolean onNotificationClicked(FlurryMessage message);
}
