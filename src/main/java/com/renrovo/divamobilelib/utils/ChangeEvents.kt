package com.renrovo.divamobilelib.utils

/**
 * Values the services' event streams carry.
 */
object ChangeEvents {
    /** A state moving from previous to current. */
    data class StateChange<P, C>(val previous: P, val current: C) {
        val newValue: C get() = current
        val first: P get() = previous
        val second: C get() = current
    }
}
