/*
 * Bridges Chromecast position callbacks into a producer channel. trySend runs without suspending,
 * and positions go through only in chromecast mode. The listener stays registered until the
 * channel closes.
 */
package com.renrovo.divamobilelib.services.providers

import com.renrovo.divamobilelib.services.ChromecastPlayer
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<Long>.monitorChromeCastPlayerPosition(player: ChromecastPlayer, service: MediaPlayerService) {
    val listener = object : ChromecastPlayer.ChromecastCallback {
        override fun onPositionReceived(value: Long) {
            if (service.chromecastMode) {
                val failed = trySend(value).isFailure
            }
        }
    }
    player.addListener(listener)
    awaitClose {
        player.removeListener(listener)
    }
}
