/*
 * A generic pair of register and unregister calls taking a T.
 */
package com.renrovo.divacorelib.api.common

interface StatusListener<T> {
    fun register(o: T)

    fun unregister(o: T)
}
