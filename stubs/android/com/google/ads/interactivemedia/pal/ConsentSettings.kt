// Stand-in for the Google PAL SDK's ConsentSettings (play-services-pal is not served by Maven
// Central): whether the ad SDK may use the device's storage.
package com.google.ads.interactivemedia.pal

class ConsentSettings private constructor(val allowStorage: Boolean) {
    class Builder {
        private var allowStorage = false
        fun allowStorage(value: Boolean) = apply { allowStorage = value }
        fun build() = ConsentSettings(allowStorage)
    }

    companion object {
        @JvmStatic fun builder() = Builder()
    }
}
