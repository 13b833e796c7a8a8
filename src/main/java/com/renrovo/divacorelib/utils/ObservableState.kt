package com.renrovo.divacorelib.utils

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Shared flow that caches the last value emitted to propagate it to new collectors.
 */
class ObservableState<T>: DivaSharedFlowWrapper<T> {
    private val stateFlow: MutableStateFlow<T>

    constructor(viewLifecycleOwner: LifecycleOwner, logName: String, initialValue: T) : super(viewLifecycleOwner, logName) {
        stateFlow = MutableStateFlow(initialValue)
    }

    constructor(coroutineScope: CoroutineScope, logName: String, initialValue: T) : super(coroutineScope, logName) {
        stateFlow = MutableStateFlow(initialValue )
    }

    /**
     * The state value is stored before the base dispatch runs, so listeners triggered by
     * super.emit already read t from currentValue.
     */
    override fun emit(t: T) {
        val flow = asMutableFlow()
        // retries until the new value is set atomically
        while (!flow.compareAndSet(flow.value, t)) {}
        // secures data to be set before the event dispatching takes place
        super.emit(t)
    }

    /**
     * Read-only view, so consumers cannot bypass emit and skip the dispatch.
     */
    fun asFlow(): StateFlow<T> = asMutableFlow().asStateFlow()

    fun asMutableFlow(): MutableStateFlow<T> = stateFlow

    /**
     * Returns initialValue until the first emit, then the last emitted value.
     */
    fun currentValue(): T = asFlow().value

    /** The current value; assigning emits it. */
    var value: T
        get() = currentValue()
        set(newValue) = emit(newValue)
}
