/*
 * Collects controller state pairs and, 100 ms after each one, repositions the seek view from the
 * player's current time on the main handler.
 */
package com.renrovo.divamobilelib.ui

import com.renrovo.divacorelib.api.common.ApiState
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.ServiceLocator
import kotlinx.coroutines.flow.FlowCollector

internal class DelayedSeekRefresher(
    private val view: ControlBarSeekView,
    private val modulesProvider: ServiceLocator
) : FlowCollector<Pair<ApiState, ApiState>> {
    override suspend fun emit(value: Pair<ApiState, ApiState>) {
        scheduleRefresh(value)
    }

    private fun scheduleRefresh(value: Pair<ApiState, ApiState>) {
        BackgroundExecutor.mainHandler.postDelayed(
            { refreshAfterSeek(view, modulesProvider) }, 100
        )
    }

    private fun refreshAfterSeek(
        view: ControlBarSeekView,
        modulesProvider: ServiceLocator
    ) {
        // Goes through updateSeekFromChapter, so each refresh also emits on the view's seeking
        // stream.
        view.updateSeekFromChapter(modulesProvider.mediaPlayerService.currentTime)
    }
}
