/*
 * Relays encoder progress, completion and error events to a wrapped IEncoderCallback.
 */
package com.garvenex;

public class EncoderCallbackProxy {
    /**
     * May be null; each relay method then does nothing, so callers need no null check.
     */
    private final IEncoderCallback callback;

    public EncoderCallbackProxy(IEncoderCallback callback) {
        this.callback = callback;
    }

    public void onProgress(float progress) {
        if (callback != null) callback.onProgress(progress);
    }

    public void onComplete(String outputPath) {
        if (callback != null) callback.onComplete(outputPath);
    }

    public void onError(String message) {
        if (callback != null) callback.onError(message);
    }
}
