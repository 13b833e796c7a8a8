/*
 * Adapts a plain callback to a FlowCollector so ModuleBase can collect its state flow, calling the
 * callback once for each emitted state.
 */
package com.renrovo.divacorelib.domain.modules

import kotlinx.coroutines.flow.FlowCollector

class StateCollector<T>(private val callback: (NamedModule) -> Unit) : FlowCollector<NamedModule> {
    override suspend fun emit(value: NamedModule) {
        callback(value)
    }
}
