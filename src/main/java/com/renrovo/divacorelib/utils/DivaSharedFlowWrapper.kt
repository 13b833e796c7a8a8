/*
 * Wraps a MutableSharedFlow so callers can emit and collect without managing coroutines, launching
 * each call in a lifecycle owner's scope or in a plain coroutine scope, whichever the secondary
 * constructor received. Emits launch one coroutine, while collectors go through launchInScope, so
 * with a lifecycle owner they stop below STARTED and subscribe again on each restart. Each
 * launched operation builds one RequestLogger naming the flow and operation, and each collected
 * value is logged through it before the caller's action runs.
 */
package com.renrovo.divacorelib.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The private constructor only sizes the flow; each secondary constructor sets exactly one of the
 * two scope fields.
 */
open class DivaSharedFlowWrapper<T : Any?> private constructor(
    private val logName: String,
    replay: Int = 0,
    extraBufferCapacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) {
    private var coroutineScope: CoroutineScope? = null
    private var viewLifecycleOwner: LifecycleOwner? = null

    constructor(
        viewLifecycleOwner: LifecycleOwner,
        logName: String,
        replay: Int = 0,
        extraBufferCapacity: Int = 0,
        onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
    ) : this(logName, replay, extraBufferCapacity, onBufferOverflow) {
        this.viewLifecycleOwner = viewLifecycleOwner
    }

    constructor(
        coroutineScope: CoroutineScope,
        logName: String,
        replay: Int = 0,
        extraBufferCapacity: Int = 0,
        onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
    ) : this(logName, replay, extraBufferCapacity, onBufferOverflow) {
        this.coroutineScope = coroutineScope
    }

    /**
     * The name of each constant is written into the log, and only EMIT and EMIT_ALL take the
     * one-shot launch.
     */
    protected enum class FlowOperation {
        EMIT,
        TRY_EMIT,
        EMIT_ALL,
        COLLECT,
        COLLECT_LATEST,
        FIRST,
        FIRST_NULL,
        LAST_NULL,
        DISTINCT,
    }

    private fun flowDescription() = "On $logName flow"
    /**
     * For example, logName "Cart" with COLLECT gives "On Cart flow" and " COLLECT() happens".
     */
    private fun formatEventName(eventName: String) = " $eventName() happens"

    private fun buildEvent(operation: FlowOperation) = RequestLogger(
        this.getLogTag(),
        flowDescription(),
        formatEventName(operation.name)
    )

    /**
     * Emits are not tied to STARTED, so a value emitted while the owner is stopped is still sent.
     */
    private fun launchWithOperation(
        operation: FlowOperation,
        block: suspend CoroutineScope.(RequestLogger) -> Unit
    ) = if (operation == FlowOperation.EMIT || operation == FlowOperation.EMIT_ALL) {
        launchOnce { block(buildEvent(operation)) }
    } else {
        launchInScope { block(buildEvent(operation)) }
    }

    // Runs the block once, in the lifecycle owner's scope, otherwise in the given scope
    private fun launchOnce(block: suspend CoroutineScope.() -> Unit) {
        (viewLifecycleOwner?.lifecycleScope ?: coroutineScope)?.launch { block() }
    }

    // Runs the block while the lifecycle owner is started, otherwise in the given scope
    private fun launchInScope(
        block: suspend CoroutineScope.() -> Unit
    ) {
        viewLifecycleOwner?.run {
            // lifecycleScope is cancelled once the owner is destroyed, so later calls launch
            // nothing.
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    block()
                }
            }
        } ?: coroutineScope?.launch { block() }
    }

    /**
     * With the defaults (no replay, no extra buffer, SUSPEND), an emit suspends until every
     * subscriber has taken the value.
     */
    open val mutableFlow: MutableSharedFlow<T> = MutableSharedFlow(replay, extraBufferCapacity, onBufferOverflow)

    open val asReadOnlyFlow: SharedFlow<T> get() = mutableFlow.asSharedFlow()

    /**
     * Throws NoSuchElementException when the replay cache is empty, which is always the case when
     * replay is 0.
     */
    val firstValue: T get() = mutableFlow.replayCache.first()

    // Null while nothing was emitted yet (the features read their state before their first one).
    val lastValue: T? get() = mutableFlow.replayCache.lastOrNull()

    /**
     * Returns at once; the value is sent from the launched coroutine, so no result or failure
     * reaches the caller.
     */
    open fun emit(value: T) = launchWithOperation(FlowOperation.EMIT) {
        mutableFlow.emit(value)
    }

    fun emitAll(flow: Flow<T>) = launchWithOperation(FlowOperation.EMIT_ALL) {
        mutableFlow.emitAll(flow)
    }

    /**
     * Sends without suspending and returns false when the buffer has no room; the logged response
     * is that Boolean, not the value.
     */
    fun tryEmit(value: T) = mutableFlow.tryEmit(value).apply {
        buildEvent(FlowOperation.TRY_EMIT).logResponse(ApiResult.Response(this))
    }

    /**
     * With replay above 0, each restart at STARTED replays the cached values, so action can see a
     * value again.
     */
    fun collect(action: suspend CoroutineScope.(T) -> Unit) = launchWithOperation(FlowOperation.COLLECT) { event ->
        asReadOnlyFlow.collect { value ->
            event.logResponse(ApiResult.Response(value))
            action(value)
        }
    }

    /** Runs action for each value, as collect does, for callers that observe the flow. */
    fun observe(action: (T) -> Unit) = collect { action(it) }
    /**
     * The action cannot suspend, so collectLatest has no point at which to cancel it, and each
     * value's action runs to the end.
     */
    fun observeLatest(action: (T) -> Unit) = collectLatest { action(it) }

    /**
     * distinctUntilChanged compares values with equals, so the values 1, 1, 2 log and act on 1 and
     * 2 only.
     */
    fun collectDistinct(action: suspend CoroutineScope.(T) -> Unit) = launchWithOperation(FlowOperation.DISTINCT) { event ->
        asReadOnlyFlow.distinctUntilChanged().collect { value ->
            event.logResponse(ApiResult.Response(value))
            action(value)
        }
    }

    /**
     * The search stops at the first value for which action returns true, and each tested value is
     * logged. With a lifecycle owner, repeatOnLifecycle starts the search again on each return to
     * STARTED, even after a match.
     */
    fun collectFirst(action: suspend CoroutineScope.(T) -> Boolean) = launchWithOperation(FlowOperation.FIRST) { event ->
        asReadOnlyFlow.first { value ->
            event.logResponse(ApiResult.Response(value))
            action(value)
        }
    }

    /**
     * A new value cancels the action still running for the previous one at its next suspension
     * point.
     */
    fun collectLatest(action: suspend CoroutineScope.(T) -> Unit) = launchWithOperation(FlowOperation.COLLECT_LATEST) { event ->
        asReadOnlyFlow.collectLatest { value ->
            event.logResponse(ApiResult.Response(value))
            action(value)
        }
    }

    companion object {
        const val TAG = "DivaFlowWrapper"
    }
}
