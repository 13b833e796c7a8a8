/*
 * Holds one key-value string pair, both nullable and defaulting to null.
 */
package com.renrovo.divacorelib.models

data class ParamClean (
    val key: String? = null,
    val value: String? = null
)
