/*
 * Holds one nullable origin string as a value with data-class equality and copy.
 */
package com.renrovo.divaboadapter

data class BoAdapterExtra(val origin: String?)
