/*
 * Three states with distinct bit values 0, 1 and 2; each check compares the stored value.
 */
package com.renrovo.divacorelib.api.common

enum class ApiState(val value: Int = 0) {
    DISABLED(0),
    READY(1),
    ACTIVE(1 shl 1),
    ;

    fun isActive(): Boolean {
        return value == ACTIVE.value
    }
    fun isDisabled(): Boolean {
        return value == DISABLED.value
    }
    fun isReady(): Boolean {
        return value == READY.value
    }
}
