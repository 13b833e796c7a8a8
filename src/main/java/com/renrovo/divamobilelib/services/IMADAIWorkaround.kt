/*
 * Tracks whether player time falls inside the current ad's window and publishes changes of
 * adActive. start sets the window and checks it at once; after that, receivePlayerTime must be fed
 * each time update.
 */
package com.renrovo.divamobilelib.services

import com.renrovo.divamobilelib.events.Disposable
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.extensions.observableEvent
import com.google.ads.interactivemedia.v3.api.Ad
import kotlin.properties.Delegates
import app.logging4.AppLogger

class IMADAIWorkaround : Disposable {
    val adActiveChange = EventStream<Boolean>()
    var adActive: Boolean by Delegates.observableEvent(false, adActiveChange)
    var adStartTime: Double = 0.0
    var adEndTime: Double = 0.0

    init {
        adActiveChange.subscribeRaw { e ->
            AppLogger.logDebug(adActive)
        }
    }

    override fun dispose() {
        adActiveChange.dispose()
    }

    fun receivePlayerTime(time: Double) {
        // The window is half-open: start 10 with a duration of 5 makes t = 10 active and t = 15
        // inactive. After reset, the 0 to 0 window is never active.
        adActive = time < adEndTime && time >= adStartTime
    }

    fun reset() {
        adStartTime = 0.0
        adEndTime = 0.0
        adActive = false
    }

    fun start(time: Double, ad: Ad) {
        // Clears the old window first, so a previous ad's bounds cannot linger.
        reset()
        adStartTime = time
        adEndTime = adStartTime + ad.duration
        receivePlayerTime(time)
    }
}
