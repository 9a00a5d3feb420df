/*
 * Runs GdprAsHelper's consent flow against the stubbed consent SDK under Robolectric and checks
 * which GdprCallback method ends each request. helper builds a fresh helper whose callback appends
 * to the shared outcomes list, and request starts the flow and waits for it to finish. Offline
 * state and a local kill-switch server change the path the flow takes.
 */
package com.mirinor.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.mirinor.interfaces.GdprCallback;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GdprAsHelperTest {
    private Activity activity;
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() {
        // A fully set-up activity is needed, because the helper shows its consent form on it.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private GdprAsHelper helper(boolean testMode) {
        // Clearing here lets a test make several requests and still compare each one's outcomes on
        // their own.
        outcomes.clear();
        GdprAsHelper helper = new GdprAsHelper();
        helper.setActivity(activity);
        helper.setCallBack(new GdprCallback() {
            public void GoogleFormAccepted() { outcomes.add("GoogleFormAccepted"); }
            public void GoogleFormNotRequired() { outcomes.add("GoogleFormNotRequired"); }
            public void PresentCustomGdprFormIfNeeded() { outcomes.add("PresentCustomGdprFormIfNeeded"); }
        });
        // The stubbed debug settings accept any hashed device id without checking it.
        helper.setTesModeForGdpr(testMode, "TEST-DEVICE-HASH");
        return helper;
    }

    /** Runs the main looper until the flow has ended, the kill-switch request included. */
    private void awaitOutcome() throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, because part of the flow, such as
        // the kill-switch request, finishes off the main looper, so a single idle is not enough.
        for (int i = 0; i < 500 && outcomes.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs callbacks posted after the first outcome, so a second outcome would
        // land in the list and fail the equality check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> request(GdprAsHelper helper, boolean underAge) throws InterruptedException {
        helper.RequestGDPRStatus(underAge);
        awaitOutcome();
        return outcomes;
    }

    @Test
    public void testModeShowsTheGoogleFormAndEndsAccepted() throws Exception {
        // In test mode and online, the stubbed form records OBTAINED when shown, and the flow ends
        // with GoogleFormAccepted.
        assertEquals(List.of("GoogleFormAccepted"), request(helper(true), false));
    }

    @Test
    public void outsideTheEeaConsentIsNotRequired() throws Exception {
        assertEquals(List.of("GoogleFormNotRequired"), request(helper(false), false));
    }

    @Test
    public void offlineFallsBackToTheCustomFormUnlessUnderAge() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both calls together take away the active network, so the stubbed update fails as
        // offline.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(List.of("PresentCustomGdprFormIfNeeded"), request(helper(true), false));
        // Offline, the flag passed to the request decides the outcome: the custom form when not
        // under age, not required when under age.
        assertEquals(List.of("GoogleFormNotRequired"), request(helper(true), true));
    }

    @Test
    public void killSwitchDecidesWhetherTheGoogleFormShows() throws Exception {
        // One-element arrays let the server's handler read values that the test changes between
        // requests.
        final String[] answer = {"0"};
        final int[] status = {200};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/kill-switch", exchange -> {
            byte[] body = answer[0].getBytes("UTF-8");
            exchange.sendResponseHeaders(status[0], body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/kill-switch";
        try {
            GdprAsHelper helper = helper(true);
            helper.setNewKillSwitchLink(link);
            // A 200 response with "0" sends the flow to the custom form, not Google's.
            assertEquals(List.of("PresentCustomGdprFormIfNeeded"), request(helper, false));

            // A 500 status also ends in the custom form.
            status[0] = 500;
            helper = helper(true);
            helper.setNewKillSwitchLink(link);
            assertEquals(List.of("PresentCustomGdprFormIfNeeded"), request(helper, false));

            // Of these three answers, only a 200 with "1" lets the Google form show and end
            // accepted.
            answer[0] = "1";
            status[0] = 200;
            helper = helper(true);
            helper.setNewKillSwitchLink(link);
            assertEquals(List.of("GoogleFormAccepted"), request(helper, false));
        } finally {
            // stop(0) shuts the server at once, even when an assertion above failed.
            server.stop(0);
        }
    }
}
