package com.google.android.ump;

import android.content.Context;

/**
 * Part of the consent SDK stand-in (see UserMessagingPlatform). Every device counts as a test
 * device, so the hashed ids are accepted and not checked.
 */
public class ConsentDebugSettings {

    public enum DebugGeography { DEBUG_GEOGRAPHY_DISABLED, DEBUG_GEOGRAPHY_EEA }

    final DebugGeography debugGeography;

    private ConsentDebugSettings(DebugGeography debugGeography) {
        this.debugGeography = debugGeography;
    }

    public static class Builder {
        private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

        public Builder(Context context) {
        }

        public Builder setDebugGeography(DebugGeography debugGeography) {
            this.debugGeography = debugGeography;
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(debugGeography);
        }
    }
}
