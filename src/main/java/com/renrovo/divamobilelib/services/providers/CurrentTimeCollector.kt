/*
 * Flow collector that forwards each received Long, in order, into the service's currentTimeFlow.
 */
package com.renrovo.divamobilelib.services.providers

import kotlinx.coroutines.flow.FlowCollector

internal class CurrentTimeCollector<T>(private val service: MediaPlayerService): FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        service.currentTimeFlow.emit(value)
    }
}
