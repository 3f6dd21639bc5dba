// Stand-in for Google's consent SDK (UMP) debug settings: kept as given; the local consent
// answer does not depend on them.
package com.google.android.ump

import android.content.Context

class ConsentDebugSettings private constructor(val isForceTesting: Boolean, val debugGeography: Int) {

    object DebugGeography {
        const val DEBUG_GEOGRAPHY_DISABLED = 0
        const val DEBUG_GEOGRAPHY_EEA = 1
    }

    class Builder(context: Context) {
        private var forceTesting = false
        private var debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED

        fun setForceTesting(forceTesting: Boolean) = apply { this.forceTesting = forceTesting }
        fun setDebugGeography(geography: Int) = apply { debugGeography = geography }
        fun build() = ConsentDebugSettings(forceTesting, debugGeography)
    }
}
