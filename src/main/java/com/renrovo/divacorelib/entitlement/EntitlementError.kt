/*
 * Holds an error code and optional text; fatal defaults to true.
 */
package com.renrovo.divacorelib.entitlement

data class EntitlementError(val code: Int, val exception: String?, val fatal: Boolean = true)
