package com.renrovo.divamobilelib.services.providers

import com.renrovo.divamobilelib.services.BasicExoPlayer
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

// Emits the player's current time every 500 ms while the coroutine is active
internal suspend fun FlowCollector<Long>.monitorPlayerPosition(player: BasicExoPlayer) {
    // Ends once the collecting coroutine is cancelled; delay also throws on cancellation.
    while (coroutineContext.isActive) {
        val currentTime = player.currentTime
        emit(currentTime)
        delay(500)
    }
}
