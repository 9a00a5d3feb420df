package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google's User Messaging Platform (consent) SDK, which no registry here serves. Only
 * what GdprAsHelper calls. With no active network the info update and the form load fail; otherwise
 * a debug geography of EEA makes consent REQUIRED, with a form, until a shown form records OBTAINED,
 * and any other geography is NOT_REQUIRED with no form. Every device counts as a test device.
 * Listeners run on the main thread.
 */
public final class UserMessagingPlatform {

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadConsentForm(final Context context, final OnConsentFormLoadSuccessListener successListener,
                                       final OnConsentFormLoadFailureListener failureListener) {
        final ConsentInformation consentInformation = getConsentInformation(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ConsentInformation.isOnline(context)) {
                    failureListener.onConsentFormLoadFailure(new FormError("No network connection"));
                } else if (!consentInformation.isConsentFormAvailable()) {
                    failureListener.onConsentFormLoadFailure(new FormError("No available form"));
                } else {
                    successListener.onConsentFormLoadSuccess(new ConsentForm(consentInformation));
                }
            }
        });
    }
}
