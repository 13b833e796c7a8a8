/*
 * Turns the Cast framework's state changes into the observable enabled and connectionState
 * properties and keeps the cast player's title current. receiveSettings must run first: it sets
 * the receiver app id and registers castStateListener, which then maps Cast state codes to
 * ChromecastConnectionState. While connected, score and video metadata changes rebuild the
 * play-by-play title through updateTitle. dispose removes the listener after the base
 * subscriptions are released, then closes both event streams.
 */
package com.renrovo.divamobilelib.services

import android.content.Context
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastStateListener
import com.renrovo.divacorelib.models.VideoCastClean
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.extensions.observableEvent
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.utils.ServiceLocator
import kotlin.properties.Delegates

class ChromecastService(
    val context: Context,
    val modulesProvider: ServiceLocator
) : DivaService() {

    val enabledChange = EventStream<Boolean>()
    /**
     * Becomes true only after receiveSettings registers the listener; until then disconnect does
     * nothing.
     */
    var enabled: Boolean by Delegates.observableEvent(false, enabledChange)

    val connectionStateChange = EventStream<ChromecastConnectionState>()
    /**
     * Starts DISCONNECTED and is changed only by castStateListener.
     */
    var connectionState: ChromecastConnectionState by Delegates.observableEvent(ChromecastConnectionState.DISCONNECTED, connectionStateChange)

    private val castStateListener = CastStateListener { state ->
        when (state) {
            1, 2 -> {
                // NO_DEVICES_AVAILABLE, NOT_CONNECTED
                connectionState = ChromecastConnectionState.DISCONNECTED
                // Without a cast context the state is still marked disconnected, but no session
                // cleanup is attempted.
                val castContext = safeContext() ?: return@CastStateListener
                with(castContext) {
                    val session = sessionManager.currentCastSession
                    // A session that still reports connected while the framework reports not
                    // connected is ended, and true also stops casting on the receiver.
                    if (session?.isConnected == true)
                        sessionManager.endCurrentSession(true)
                }
            }

            3 -> {
                // CONNECTING
                connectionState = ChromecastConnectionState.CONNECTING
            }
            4 -> {
                // CONNECTED
                updateTitle()
                connectionState = ChromecastConnectionState.CONNECTED
            }
            else -> {
                // Any other state code leaves connectionState unchanged.
                return@CastStateListener
            }
        }
    }

    // Returns null when the cast framework cannot be obtained
    private fun safeContext(): CastContext? {
        val context = context ?: return null
        // Any exception from getSharedInstance becomes null, so callers skip cast work instead of
        // failing.
        return try {
            CastContext.getSharedInstance(context)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Both subscriptions go through addDisposable so that super.dispose releases them, and each
     * only refreshes the title while connected.
     */
    init {
        this.addDisposable(
            modulesProvider.pushService.scoreChange.subscribe {
                if (isChromecastMode()) {
                    updateTitle()
                }
            }
        )
        this.addDisposable(
            modulesProvider.videoMetadataService.videoMetadataChange.subscribe {
                if (isChromecastMode()) {
                    updateTitle()
                }
            }
        )
    }

    fun receiveSettings(clean: VideoCastClean?) {
        clean ?: return
        val chromecastAppID = clean.chromecastAppID
        // A null settings object or an empty app id leaves the service disabled and the listener
        // unregistered.
        if (chromecastAppID.isNotEmpty()) {
            val castContext = safeContext() ?: return
            try {
                val appId = modulesProvider.stringResolverService.resolve(chromecastAppID)
                castContext.setReceiverApplicationId(appId)
            } catch (e: Exception) {
                castContext.setReceiverApplicationId("")
                return
            }
            castContext.addCastStateListener(castStateListener)
            enabled = true
        }
    }

    fun foreground() {
    }

    fun background() {
    }

    fun disconnect() {
        if (!enabled) return
        safeContext()?.sessionManager?.endCurrentSession(true)
    }

    /**
     * Base subscriptions are released first, then the Cast listener is removed, then the two event
     * streams are closed.
     */
    override fun dispose() {
        super.dispose()
        safeContext()?.removeCastStateListener(castStateListener)
        listOf(
            enabledChange,
            connectionStateChange
        ).forEach(EventStream<*>::dispose)
    }

    private fun updateTitle() {
        // The title combines configuration settings, current video metadata and the latest pushed
        // score item.
        val pi = DeviceUtils.buildPlayByPlayTitle(
            modulesProvider.configuration.settings,
            modulesProvider.videoMetadataService.videoMetadata,
            modulesProvider.pushService.scoreItem
        )
        modulesProvider.mediaPlayerService.chromecastPlayer.updateTitle(pi)
    }

    fun isChromecastMode() = connectionState == ChromecastConnectionState.CONNECTED
}
