// Stand-in for Google's consent SDK (UMP) consent form; the local one shows nothing (see
// UserMessagingPlatform).
package com.google.android.ump

import android.app.Activity

interface ConsentForm {
    fun show(activity: Activity, listener: OnConsentFormDismissedListener)

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }
}
