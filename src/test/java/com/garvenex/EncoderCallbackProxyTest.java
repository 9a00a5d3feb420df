/*
 * Checks that EncoderCallbackProxy passes each encoder event to the wrapped callback in call
 * order, and that with a null callback the same calls return quietly.
 */
package com.garvenex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EncoderCallbackProxyTest {

    @Test
    public void forwardsEventsAndDropsThemWithoutACallback() {
        final StringBuilder events = new StringBuilder();
        EncoderCallbackProxy proxy = new EncoderCallbackProxy(new IEncoderCallback() {
            public void onProgress(float progress) { events.append("progress ").append(progress).append(';'); }
            public void onComplete(String outputPath) { events.append("complete ").append(outputPath).append(';'); }
            public void onError(String message) { events.append("error ").append(message).append(';'); }
        });
        proxy.onProgress(0.5f);
        proxy.onComplete("/out.mp4");
        proxy.onError("disk full");
        // The semicolons separate events, so both the order and the float formatting of 0.5 have
        // to match.
        assertEquals("progress 0.5;complete /out.mp4;error disk full;", events.toString());

        // No assertion follows; this part passes as long as none of the three calls throws.
        EncoderCallbackProxy silent = new EncoderCallbackProxy(null);
        silent.onProgress(1f);
        silent.onComplete("/out.mp4");
        silent.onError("ignored");
    }
}
