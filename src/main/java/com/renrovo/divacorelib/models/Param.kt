/*
 * Holds one optional key-value string pair; either part may be null.
 */
package com.renrovo.divacorelib.models

data class Param (
    val key: String? = null,
    val value: String? = null
)
