/*
 * Groups the player's observable state, one ObservableState per property, each created on the
 * given scope under a fixed name with a starting value.
 */
package com.renrovo.divacorelib.api.player

import com.renrovo.divacorelib.api.common.ScopedApi
import com.renrovo.divacorelib.models.State
import com.renrovo.divacorelib.utils.ObservableState
import kotlinx.coroutines.CoroutineScope
import java.util.Date

class PlayerFlows(val scope: CoroutineScope) : ScopedApi(scope) {

    val actionFlow = ObservableState<PlayerAction.StopAction>(scope, "playerActionFlow", PlayerAction.StopAction)
    val stateFlow = ObservableState(scope, "playerStateFlow", State.NULL)
    val volumeFlow = ObservableState(scope, "volumeFlow", 1F)
    /**
     * Starting positions are zero with the date taken when this object is built; each gets its own
     * Date.
     */
    val durationFlow = ObservableState<PlayerPosition>(scope, "durationFlow", PlayerPosition(0L, Date()))
    val positionFlow = ObservableState<PlayerPosition>(scope, "positionFlow", PlayerPosition(0L, Date()))
    val playbackRateFlow = ObservableState(scope, "playbackRateFlow", 1F)
    val videoShownFlow = ObservableState(scope, "videoShownFlow", false)
    val userLiveFlow = ObservableState(scope, "userLiveFlow", false)
    val playerSessionIdFlow = ObservableState(scope, "playerSessionIdFlow", "")
}
