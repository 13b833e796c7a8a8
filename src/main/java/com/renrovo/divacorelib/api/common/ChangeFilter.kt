package com.renrovo.divacorelib.api.common

class ChangeFilter<T>(/**
                     * When true, a value equal to the last emitted one is not emitted again
                     */
                    val defaultValue: Boolean? = false) {

    /**
     * The last value emitted to the change filter, if any has been emitted yet
     */
    private var lastValue: T? = null

    /**
     * The currently latched state of the change filter, true if the filter is enabled
     */
    private var isEnabled: Boolean = true

    /**
     * Disable the filter, after disabling no value would be emitted
     */
    fun disable() {
        isEnabled = false
    }

    /**
     * Enable the filter, after enabling values would be emitted again
     */
    fun enable() {
        isEnabled = true
    }

    /**
     * Emits value if the filter is enabled, skipping it when it equals the last emitted value and defaultValue is true.
     * @param value The value to be emitted
     */
    fun emitIfChanged(value: T, action: (T) -> Unit) {
        // Values offered while disabled do not update lastValue, so after enable() the comparison
        // is against the last value emitted before disabling.
        if(!isEnabled)
            return
        // With defaultValue true, a value equal to the last emitted one is skipped. Otherwise
        // every value passes. lastValue starts null, so the first value always passes.
        if(lastValue?.equals(value) == true && defaultValue == true)
            return
        // Recorded before action runs, so it counts as emitted even if action throws.
        lastValue = value
        action(value)
    }
}
