package com.flurry.android.marketing.messaging.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.flurry.android.marketing.messaging.FlurryMessagingListener;
import com.flurry.sdk.cx;
import com.flurry.sdk.dh;
import com.flurry.sdk.ea;
import com.flurry.sdk.ek;
import com.flurry.sdk.en;
import com.flurry.sdk.eo;

import java.util.Locale;

/**
 * Receiver for clicked marketing notifications
 */
public final class NotificationClickedReceiver extends BroadcastReceiver {
    public static final String kLogTag = "NotificationClickedReceiver";

    public static final String NOTIFICATION_CLICKED_ACTION = "com.flurry.android.marketing.NOTIFICATION_CLICKED";

    /**
     * Opens the message's click action, or the app's launcher activity when no valid click action is set.
     * Returns false, opening nothing, when there is neither.
     */
    static boolean openClickAction(Context context, FlurryMessage notificationData) {
        PackageManager packageManager = context.getPackageManager();
        // Default target. This is null if the package has no launcher activity.
        Intent launchIntent =
                packageManager.getLaunchIntentForPackage(context.getPackageName());
        // If a clickAction was specified, then assume it is an intent. Validate it.
        String clickAction = notificationData.getClickAction();
        Intent validClickAction = null;
        if (TextUtils.isEmpty(clickAction)) {
            cx.a("ParsingUtil", "No click action specified, opening default launcher intent.");
        } else {
            // The click action is treated as an intent action string. It is used only if some
            // activity resolves it.
            Intent clickIntent = new Intent(clickAction);
            if (clickIntent.resolveActivity(packageManager) == null) {
                cx.b("ParsingUtil",
                        String.format(Locale.getDefault(),
                        "The specified 'click_action',%s, does resolve to an intent'", clickAction));
            } else {
                cx.a(3, "ParsingUtil", "Valid click action!");
                validClickAction = clickIntent;
            }
        }
        if (validClickAction != null) {
            launchIntent = validClickAction;
        }
        if (launchIntent == null) {
            return false;
        }
        // The message goes along as the "flurryMessage" extra, so the opened activity can read it.
        launchIntent.putExtra("flurryMessage", notificationData);
        // Needed because startActivity is called from a receiver context rather than from an
        // Activity.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
        // A failure to start shows up as an exception, not as false.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Broadcasts that carry no Flurry message are ignored.
        final FlurryMessage notificationData = eo.a(intent);
        if (notificationData == null) {
            cx.a(kLogTag, "No flurry message receive in clicked receiver.");
            return;
        }
        dh.a().b();
        en.a(new ea() {
            @Override
            public void a() {
                // The app's listener gets the click first; if it doesn't handle it, open the click action.
                FlurryMessagingListener listener = ek.a();
                boolean handled = listener != null && listener.onNotificationClicked(notificationData);

                if (!handled) {
                    openClickAction(context, notificationData);
                }
            }
        });
        // Runs right after queuing the task, so it may run before the listener or the click
        // action.
        ek.b(notificationData);
    }
}
