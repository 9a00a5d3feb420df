/*
 * Makes, in order, a sample of the plug-in calls a Unity script would make, and prints each result
 * instead of asserting it. It binds MiscellaneousLibrary to a fresh activity and prints device
 * facts, then runs the consent flow in test mode with a printing callback, then sends a
 * notification click and prints the activity it opened. The main looper is idled after each step
 * that posts work, so callbacks and started activities exist before they are printed.
 */
package com.velrevik.quickdrawingapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.flurry.android.marketing.messaging.notification.FlurryMessage;
import com.flurry.android.marketing.messaging.notification.NotificationClickedReceiver;
import com.mirinor.interfaces.GdprCallback;
import com.mirinor.unityplugin.GdprAsHelper;
import com.rentavik.mylibrary.MiscellaneousLibrary;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the Unity game's part under Robolectric, as its scripts call the plug-ins, and
 * prints what they give back. Not a test; run it with `mvn -q test -Dtest=UnityGameExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Must come before the library is used, since its calls act on this activity.
        MiscellaneousLibrary.SetMyActivity(activity);
        MiscellaneousLibrary library = MiscellaneousLibrary.getInstance();
        System.out.println("Version: " + library.GetCurrentVersionName() + " (" + library.GetCurrentVersionCode() + ")");
        System.out.println("Language: " + library.ReturnDeviceLocalizationTwoLetterCode()
                + ", " + library.ReturnDeviceLocalizationFullNameOnSerbianOldGames());
        System.out.println("Network available: " + library.IsNetworkAvailable());
        System.out.println("Volume level: " + library.ReturnVolumeLevel());
        // The input mixes percent escapes and a +, so the printed line shows both decodings.
        System.out.println("Decoded: " + library.EmojiDecoder("Hello%20%F0%9F%98%80+world"));

        // Uses the shared instance from getInstance, whereas GdprAsHelperTest builds a new helper
        // for each case.
        GdprAsHelper gdpr = GdprAsHelper.getInstance();
        gdpr.setActivity(activity);
        gdpr.setCallBack(new GdprCallback() {
            public void GoogleFormAccepted() { System.out.println("GDPR: GoogleFormAccepted"); }
            public void GoogleFormNotRequired() { System.out.println("GDPR: GoogleFormNotRequired"); }
            public void PresentCustomGdprFormIfNeeded() { System.out.println("GDPR: PresentCustomGdprFormIfNeeded"); }
        });
        gdpr.setTesModeForGdpr(true, "TEST-DEVICE-HASH");
        gdpr.RequestGDPRStatus(false);
        // Runs the callbacks the stubbed consent SDK posted so far, through which the flow reaches
        // the printing callback.
        shadowOf(Looper.getMainLooper()).idle();

        activity.sendBroadcast(new Intent(NotificationClickedReceiver.NOTIFICATION_CLICKED_ACTION)
                .setPackage(activity.getPackageName())
                .putExtra("flurryMessage", new FlurryMessage(null)));
        shadowOf(Looper.getMainLooper()).idle();
        // The click opens its activity through the application, so the application's shadow holds
        // the started intent, not the activity's.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        System.out.println("Notification click opened: " + opened.getComponent().getClassName());
    }
}
