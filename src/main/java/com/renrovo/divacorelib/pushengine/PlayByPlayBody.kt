/*
 * Payload base: equal when concrete classes match; subclasses must override hashCode, which throws
 * here.
 */
package com.renrovo.divacorelib.pushengine

open class PlayByPlayBody() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if ((javaClass != other?.javaClass)) return false
        return true
    }

    override fun hashCode(): Int {
        throw RuntimeException("hashCode() must be implemented!")
    }
}
