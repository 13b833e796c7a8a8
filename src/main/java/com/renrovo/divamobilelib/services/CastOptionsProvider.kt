package com.renrovo.divamobilelib.services

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

class CastOptionsProvider  : OptionsProvider {
    override fun getCastOptions(p0: Context): CastOptions {
        // No receiver application and the default launch and media options; saved sessions are
        // resumed, the reconnection service is on and the volume step is 0.05.
        return CastOptions.Builder()
            .setResumeSavedSession(true)
            .setEnableReconnectionService(true)
            .setVolumeDeltaBeforeIceCreamSandwich(0.05000000074505806)
            .build()
    }

    /**
     * No additional session providers are offered, whatever the context.
     */
    override fun getAdditionalSessionProviders(p0: Context): List<SessionProvider> {
        return emptyList()
    }

}
