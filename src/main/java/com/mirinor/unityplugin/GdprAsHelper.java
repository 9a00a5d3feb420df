/*
 * Runs a GDPR consent flow with Google's User Messaging Platform and reports the outcome through a
 * GdprCallback. RequestGDPRStatus asks for a consent-info update, and the outcome is sent on to
 * one of three callback methods. If a form is available, checkGDPRStatus loads it and branches on
 * the consent status; an optional kill-switch URL can decide between the Google form and the app's
 * custom form. setActivity and setCallBack must be called before RequestGDPRStatus, since every
 * path reads currentActivity or _gdprCallback. State lives on the shared instance, so later calls
 * see flags and the form left by earlier ones.
 */
package com.mirinor.unityplugin;

import android.app.Activity;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mirinor.interfaces.GdprCallback;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class GdprAsHelper {

    private static final String LOGTAG = "GdprAsHelper";

    /**
     * Holds the debug settings that setTesModeForGdpr changes in place; RequestGDPRStatus reads
     * them on each call.
     */
    private class TestModeForGdpr {
        boolean testModeActive = false;
        String testDeviceHash = "";

        public TestModeForGdpr(boolean testModeActive, String testDeviceHash) {
            super();
            this.testModeActive = testModeActive;
            this.testDeviceHash = testDeviceHash;
        }
    }

    /**
     * getInstance returns this one eagerly built object, so the fields below are shared by every
     * caller of getInstance.
     */
    private static final GdprAsHelper instance = new GdprAsHelper();
    private Activity currentActivity;
    private GdprCallback _gdprCallback;
    private ConsentInformation consentInformation;
    private TestModeForGdpr _testMode = new TestModeForGdpr(false, "");
    /**
     * When null, a REQUIRED status goes straight to the Google form without a network check.
     */
    private String kill_switch_url = null;
    /**
     * Set once the Google form is shown and never cleared, so every later accepted-or-not-required
     * outcome on this instance reports GoogleFormAccepted.
     */
    Boolean wasGoogleFormPresented = false;
    /**
     * Stored so the failure paths can choose GoogleFormNotRequired for under-age users instead of
     * the custom form.
     */
    Boolean isUserUnderAge = false;
    /**
     * Set by each successful form load and used by showGoogleConsentForm; it stays null until the
     * first load succeeds.
     */
    private ConsentForm consentForm = null;
    private RequestQueue queue = null;

    public GdprAsHelper() {
        Log.i(LOGTAG, "GdprAsHelper created");
    }

    public static GdprAsHelper getInstance() {
        return instance;
    }

    public void RequestGDPRStatus(boolean isUserUnderAge) {
        Log.i("GDPR_TAG", "GDPR_TAG RequestGDPRStatus fired form android studio");

        this.isUserUnderAge = isUserUnderAge;
        ConsentRequestParameters params;
        // In test mode the debug geography is forced to the EEA and the given device hash is
        // registered, so the form can appear outside the EEA; the under-age tag is set in both
        // branches.
        if (_testMode.testModeActive == true) {
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(currentActivity)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId(_testMode.testDeviceHash)
                    .build();
            params = new ConsentRequestParameters.Builder()
                    .setConsentDebugSettings(debugSettings)
                    .setTagForUnderAgeOfConsent(isUserUnderAge)
                    .build();
        } else {
            params = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(isUserUnderAge)
                    .build();
        }

        consentInformation = UserMessagingPlatform.getConsentInformation(currentActivity);
        consentInformation.requestConsentInfoUpdate(
                currentActivity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    // A form may be unavailable because consent is not needed here; that case
                    // reports GoogleFormNotRequired, or GoogleFormAccepted if the Google form was
                    // shown earlier.
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        if (consentInformation.isConsentFormAvailable()) {
                            Log.i(LOGTAG, "GDPR_TAG requestConsentInformation isConsentFormAvailable available");
                            checkGDPRStatus();
                        } else
                        {
                            Log.i(LOGTAG, "GDPR_TAG requestConsentInformation isConsentFormAvailable not available");
                            GdprAcceptedOrNotRequired();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    // A failed update does not stop the flow; it falls back to the custom-form
                    // decision.
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // Handle the error.
                        Log.i(LOGTAG, "requestConsentInformation error");
                        showConsentCustomViewIfRequired();
                    }
                });
    }

    /**
     * Called first from the update success and again after each dismissal of the Google form, so
     * the status is read afresh each time.
     */
    private void checkGDPRStatus() {
        Log.i(LOGTAG, "checkGDPRStatus fired");
        UserMessagingPlatform.loadConsentForm(
                currentActivity,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        GdprAsHelper.this.consentForm = consentForm;
                        // REQUIRED with a form still loaded means the user has not consented yet;
                        // for example, after a dismissal with no choice made, the form is shown
                        // again.
                        if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            if(kill_switch_url != null) {
                                checkKillSwitch();
                            } else {
                                showGoogleConsentForm();
                            }
                        } else if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                            GdprAcceptedOrNotRequired();
                        } else if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                            GdprAcceptedOrNotRequired();
                        } else{
                            Log.i(LOGTAG, "GDPR_TAG OnConsentFormLoadSuccessListener fired for some state");
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        Log.i(LOGTAG, "GDPR_TAG onConsentFormLoadFailure fired");
                        // Handle the error.
                        showConsentCustomViewIfRequired();
                    }
                }
        );
    }

    /**
     * The request queue is built on the first call and reused after that. Any response other than
     * exactly "1", including "1" with trailing whitespace, and any network error, leads to the
     * custom-form path.
     */
    private void checkKillSwitch() {
        Log.i(LOGTAG, "GDPR_TAG checkKillSwitch fired");
        if (queue == null) {
            queue = Volley.newRequestQueue(currentActivity);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, kill_switch_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseString) {
                        if(responseString.equals("1")){
                            showGoogleConsentForm();
                        } else {
                            showConsentCustomViewIfRequired();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showConsentCustomViewIfRequired();
                    }
                });

        // Set the retry policy
        RetryPolicy retryPolicy = new DefaultRetryPolicy(5000, 0, 0.0F);
        // Five-second timeout, zero retries and no backoff, so a slow or failed request reaches
        // the error listener after one attempt.
        stringRequest.setRetryPolicy(retryPolicy);

        // Dropping any cached entry for the URL makes the queue fetch a current value instead of
        // answering from a stored response.
        queue.getCache().remove(kill_switch_url);
        queue.add(stringRequest);
    }

    /**
     * Chooses the callback by whether the Google form was shown on this instance, not by the
     * consent status itself.
     */
    private void GdprAcceptedOrNotRequired() {
        Log.i(LOGTAG, "GDPR_TAG GdprAcceptedOrNotRequired fired");
        if (wasGoogleFormPresented) {
            _gdprCallback.GoogleFormAccepted();
        }else {
            _gdprCallback.GoogleFormNotRequired();
        }
    }

    /**
     * Every failure path and any kill-switch answer other than "1" ends here.
     */
    private void showConsentCustomViewIfRequired() {
        Log.i(LOGTAG, "GDPR_TAG showConsentCustomViewIfRequired fired");
        if (isUserUnderAge) {
            _gdprCallback.GoogleFormNotRequired();
        } else {
            _gdprCallback.PresentCustomGdprFormIfNeeded();
        }
    }

    private void showGoogleConsentForm() {
        Log.i(LOGTAG, "GDPR_TAG showGoogleConsentForm fired");
        // Set before show so the dismissal path below reports acceptance.
        wasGoogleFormPresented = true;
        consentForm.show(
                currentActivity,
                new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(FormError formError) {
                        // A dismissal is followed by a new form load and status check rather than
                        // by a direct callback.
                        checkGDPRStatus();
                    }
                }
        );
    }

    public void setCallBack(GdprCallback gdprCallback) {
        _gdprCallback = gdprCallback;
    }

    public void setActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public void setNewKillSwitchLink(String newLink) {
        kill_switch_url = newLink;
    }

    /**
     * Takes effect on the next RequestGDPRStatus call; an empty hash registers no real test
     * device.
     */
    public void setTesModeForGdpr(boolean isActive, String deviceHash) {
        _testMode.testModeActive = isActive;
        _testMode.testDeviceHash = deviceHash;
    }

}
