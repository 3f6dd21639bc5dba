/*
 * Wraps the User Messaging Platform consent flow. One call refreshes consent information and
 * reports whether a consent form can be shown, and the other loads and displays that form. Results
 * arrive asynchronously through callbacks rather than as return values.
 */
package com.pelsanex.framework.ads

import android.app.Activity
import android.widget.Toast
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics

object AdsConsent {
    fun isConsentFormAvailable(
        activity: Activity,
        onResult: (Boolean) -> Unit,
    ) {
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        val params = ConsentRequestParameters
            .Builder()
            .setConsentDebugSettings(
                ConsentDebugSettings
                    .Builder(activity)
                    .setForceTesting(false)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .build(),
            )
            .setTagForUnderAgeOfConsent(false)
            .build()
        // onResult is invoked later from these callbacks; a failed update reports false, so
        // callers see an error as no form available.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                onResult(consentInformation.isConsentFormAvailable)
            },
            {
                onResult(false)
            },
        )
    }

    fun openConsentForm(activity: Activity) {
        UserMessagingPlatform.loadConsentForm(
            activity,
            { consentForm ->
                if (activity.isFinishing.not()) {
                    // The form is shown only while the activity is not finishing, and each showing
                    // is logged as an analytics event; the dismissal callback does nothing.
                    consentForm.show(activity) {
                    }
                    FirebaseAnalytics.getInstance(activity).logEvent("showed_consent_form", null)
                }
            },
            { formError ->
                Toast.makeText(activity, "Consent form error: " + formError.message, Toast.LENGTH_SHORT)
                    .show()
            },
        )
    }
}
