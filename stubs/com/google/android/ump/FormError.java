package com.google.android.ump;

/**
 * Part of the consent SDK stand-in (see UserMessagingPlatform): why an update or a form load failed.
 */
public class FormError {
    private final String message;

    FormError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "FormError: " + message;
    }
}
