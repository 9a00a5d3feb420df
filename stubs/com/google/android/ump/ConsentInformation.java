/*
 * Status here comes only from the debug geography: anything but EEA is stored as NOT_REQUIRED,
 * whereas Google's SDK asks its servers using the device's real region.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Part of the consent SDK stand-in (see UserMessagingPlatform). The status is kept in the app's
 * shared preferences, so every instance of one app sees the same status.
 */
public class ConsentInformation {

    public enum ConsentStatus { UNKNOWN, REQUIRED, NOT_REQUIRED, OBTAINED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private static final String KEY_STATUS = "consent_status";
    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager != null && connectivityManager.getActiveNetwork() != null;
    }

    public void requestConsentInfoUpdate(final Activity activity, final ConsentRequestParameters params,
                                         final OnConsentInfoUpdateSuccessListener successListener,
                                         final OnConsentInfoUpdateFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isOnline(activity)) {
                    failureListener.onConsentInfoUpdateFailure(new FormError("No network connection"));
                    return;
                }
                boolean inEea = params.debugSettings != null
                        && params.debugSettings.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
                if (!inEea) {
                    setConsentStatus(ConsentStatus.NOT_REQUIRED);
                } else if (getConsentStatus() != ConsentStatus.OBTAINED) {
                    setConsentStatus(ConsentStatus.REQUIRED);
                }
                successListener.onConsentInfoUpdateSuccess();
            }
        });
    }

    public boolean isConsentFormAvailable() {
        ConsentStatus status = getConsentStatus();
        return status == ConsentStatus.REQUIRED || status == ConsentStatus.OBTAINED;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString(KEY_STATUS, status.name()).apply();
    }
}
