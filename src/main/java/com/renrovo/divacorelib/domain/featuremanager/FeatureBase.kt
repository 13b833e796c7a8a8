/*
 * Gives each feature a named availability flow in the shared FeatureStore, registered on
 * construction, with setters that emit to it and checks read from its last value.
 */
package com.renrovo.divacorelib.domain.featuremanager

import model.FeatureName
import app.status.AvailabilityState
import com.renrovo.divacorelib.utils.DivaSharedFlowWrapper

abstract class FeatureBase(context: FeatureStore, featureName: FeatureName) {
    val store: FeatureStore = context
    val stateFlow: DivaSharedFlowWrapper<AvailabilityState> = DivaSharedFlowWrapper(context.scope, featureName.name, 2)

    init {
        // Registering a second feature with the same name replaces the first one's flow in the
        // store.
        context.registerFeature(featureName, stateFlow)
    }

    val currentState: AvailabilityState?
        get() = stateFlow.lastValue

    /**
     * These checks read false until a state has been emitted, since lastValue is null then.
     */
    val isActive: Boolean
        get() = stateFlow.lastValue?.isActive ?: false

    val isAvailable: Boolean
        get() = stateFlow.lastValue?.isAvailable ?: false

    val isDisabled: Boolean
        get() = stateFlow.lastValue?.isDisabled ?: false

    open fun activate() {
        stateFlow.tryEmit(AvailabilityState.ACTIVE)
    }

    open fun makeAvailable() {
        stateFlow.tryEmit(AvailabilityState.AVAILABLE)
    }

    open fun disable() {
        stateFlow.tryEmit(AvailabilityState.DISABLED)
    }
}
