// Stand-in for the Google PAL SDK's NonceLoader (play-services-pal is not served by Maven
// Central; an ad service, not rebuilt): there is no PAL service here, so every load fails and the
// caller goes on without a nonce.
package com.google.ads.interactivemedia.pal

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class NonceLoader(private val context: Context, private val consentSettings: ConsentSettings) {
    fun loadNonceManager(request: NonceRequest): Task<NonceManager> =
        Tasks.forException(UnsupportedOperationException("no PAL service"))
}
