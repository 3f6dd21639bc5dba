// Stand-in for Google Mobile Ads' ad request: carries nothing, as no ad server is reached.
package com.google.android.gms.ads

class AdRequest private constructor() {

    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
