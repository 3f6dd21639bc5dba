// Stand-in for Google's consent SDK (UMP) request parameters: kept as given; the local consent
// answer does not depend on them.
package com.google.android.ump

class ConsentRequestParameters private constructor(
    val isTagForUnderAgeOfConsent: Boolean,
    val consentDebugSettings: ConsentDebugSettings?,
) {
    class Builder {
        private var tagForUnderAgeOfConsent = false
        private var consentDebugSettings: ConsentDebugSettings? = null

        fun setTagForUnderAgeOfConsent(tag: Boolean) = apply { tagForUnderAgeOfConsent = tag }
        fun setConsentDebugSettings(settings: ConsentDebugSettings?) = apply { consentDebugSettings = settings }
        fun build() = ConsentRequestParameters(tagForUnderAgeOfConsent, consentDebugSettings)
    }
}
