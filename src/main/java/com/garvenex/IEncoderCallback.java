package com.garvenex;

/**
 * Receives encoder progress and results. EncoderCallbackProxy passes the output path to
 * onComplete.
 */
public interface IEncoderCallback {
    void onProgress(float progress);
    void onComplete(String message);
    void onError(String message);
}
