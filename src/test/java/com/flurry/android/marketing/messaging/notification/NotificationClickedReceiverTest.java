/*
 * Drives NotificationClickedReceiver with real broadcasts under Robolectric and checks which
 * activity, if any, a notification click starts. Every test goes through click, which sends the
 * broadcast, lets the main looper run, and then reads the next activity started on the
 * application. The listener kept by ek is static, so it is shared across tests.
 */
package com.flurry.android.marketing.messaging.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.flurry.sdk.ek;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationClickedReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // ek keeps its listener in a static field, so this stops a listener set by one test from
        // handling the clicks of the next.
        ek.a(null);
    }

    private Intent click(FlurryMessage message) {
        // Naming this app's package keeps the broadcast inside the app, so only receivers
        // registered here see it.
        Intent broadcast = new Intent(NotificationClickedReceiver.NOTIFICATION_CLICKED_ACTION).setPackage(app.getPackageName());
        // With a null message the broadcast has no "flurryMessage" extra, which is the case
        // aBroadcastWithoutAMessageIsIgnored covers.
        if (message != null) {
            broadcast.putExtra("flurryMessage", message);
        }
        app.sendBroadcast(broadcast);
        // Idling delivers the broadcast and runs anything posted to the main thread during
        // onReceive before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when nothing was started, which the negative tests assert.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aResolvedClickActionOpensItsActivityWithTheMessage() {
        ComponentName offer = new ComponentName(app.getPackageName(), "com.velrevik.quickdrawingapp.OfferActivity");
        IntentFilter filter = new IntentFilter("com.velrevik.quickdrawingapp.OPEN_OFFER");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // An implicit startActivity only resolves to activities whose filter carries
        // CATEGORY_DEFAULT, so the filter needs both the action and that category.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(offer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(offer, filter);
        FlurryMessage message = new FlurryMessage("com.velrevik.quickdrawingapp.OPEN_OFFER");

        Intent opened = click(message);
        assertEquals("com.velrevik.quickdrawingapp.OPEN_OFFER", opened.getAction());
        // The flags must equal NEW_TASK exactly, so any extra flag fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());
        assertEquals(message.getClickAction(),
                opened.getSerializableExtra("flurryMessage", FlurryMessage.class).getClickAction());
    }

    @Test
    public void otherwiseTheLauncherActivityOpens() {
        // A null click action and one that nothing resolves both fall back to the launcher
        // activity.
        assertEquals(UnityPlayerActivity.class.getName(), click(new FlurryMessage(null)).getComponent().getClassName());
        assertEquals(UnityPlayerActivity.class.getName(),
                click(new FlurryMessage("com.example.NOTHING_RESOLVES")).getComponent().getClassName());
    }

    @Test
    public void withoutALauncherAnUnresolvedClickOpensNothing() {
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, UnityPlayerActivity.class));
        assertNull(click(new FlurryMessage("com.example.NOTHING_RESOLVES")));
    }

    @Test
    public void aListenerThatHandlesTheClickOpensNothing() {
        // Returning true tells the receiver that the app handled the click itself.
        ek.a(message -> true);
        assertNull(click(new FlurryMessage(null)));
    }

    @Test
    public void aBroadcastWithoutAMessageIsIgnored() {
        assertNull(click(null));
    }
}
