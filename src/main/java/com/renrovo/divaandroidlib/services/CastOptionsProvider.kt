/*
 * Supplies the Google Cast framework with its session settings: default launch options, media
 * controls whose notification and media intents go to the framework's own MediaIntentReceiver, and
 * the reconnection service turned on. No session providers are added beyond the framework's own.
 */
package com.renrovo.divaandroidlib.services

import android.content.Context

import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions

class CastOptionsProvider : OptionsProvider {

    // needs to be defined for Google Cast Framework
    override fun getCastOptions(context: Context): CastOptions {

        // A default LaunchOptions, despite the variable name; no controller activity is set
        // anywhere in these options.
        val controllerActivityClassName = LaunchOptions()

        // An unconfigured builder, so the media notification uses the framework's default actions
        // and layout.
        val notificationConfig = NotificationOptions.Builder().build()
        val mediaOptions = CastMediaOptions.Builder()
                .setMediaIntentReceiverClassName(MediaIntentReceiver::class.java.name)
                .setNotificationOptions(notificationConfig)
                .build()

        return CastOptions.Builder()
                .setLaunchOptions(controllerActivityClassName)
                .setCastMediaOptions(mediaOptions)
                .setEnableReconnectionService(true)
                .build()
    }

    /**
     * An empty list means only the default Cast session provider takes part in device discovery
     * and sessions.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider> {
        return emptyList()
    }
}
