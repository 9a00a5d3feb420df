package com.garvenex;

/**
 * Receives encoder progress and results.
 */
public interface IEncoderCallback {
    void onProgress(float progress);
    void onComplete(String outputPath);
    void onError(String message);
}
