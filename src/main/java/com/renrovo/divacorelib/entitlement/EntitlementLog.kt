/*
 * Holds a single constant, the log tag "Entitlement".
 */
package com.renrovo.divacorelib.entitlement

object EntitlementLog {
    const val tag = "Entitlement"
}
