/*
 * Builds a coroutine body that collects the API state flow and refreshes the header controls on
 * each emitted state.
 */
package com.renrovo.divamobilelib.ui

import com.renrovo.divamobilelib.utils.ServiceLocator
import kotlinx.coroutines.CoroutineScope

private fun ControlHeaderView.apiStateCollectorCoroutine(modulesProvider: ServiceLocator): suspend CoroutineScope.() -> Unit = {
    modulesProvider.fragment.api
            .apiState
            .asFlow()
            .collect {
                onControlsChanged()
            }
}
