// Stand-in for Google's consent SDK (UMP): no consent server here; the information update
// succeeds, no consent form is required or available, and a loaded form is dismissed at once
// with no error.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object UserMessagingPlatform {

    private val consentInformation = LocalConsentInformation()

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = consentInformation

    @JvmStatic
    fun loadConsentForm(
        context: Context,
        successListener: OnConsentFormLoadSuccessListener,
        failureListener: OnConsentFormLoadFailureListener,
    ) {
        Handler(Looper.getMainLooper()).post { successListener.onConsentFormLoadSuccess(LocalConsentForm()) }
    }

    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(consentForm: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(formError: FormError)
    }

    private class LocalConsentInformation : ConsentInformation {
        override val consentStatus = ConsentInformation.ConsentStatus.NOT_REQUIRED
        override val isConsentFormAvailable = false

        override fun requestConsentInfoUpdate(
            activity: Activity,
            params: ConsentRequestParameters,
            successListener: ConsentInformation.OnConsentInfoUpdateSuccessListener,
            failureListener: ConsentInformation.OnConsentInfoUpdateFailureListener,
        ) {
            Handler(Looper.getMainLooper()).post { successListener.onConsentInfoUpdateSuccess() }
        }
    }

    // Nothing to show: the form is dismissed at once, with no error.
    private class LocalConsentForm : ConsentForm {
        override fun show(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
            Handler(Looper.getMainLooper()).post { listener.onConsentFormDismissed(null) }
        }
    }
}
