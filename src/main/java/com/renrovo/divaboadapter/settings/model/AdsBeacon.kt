/*
 * Holds one optional enabled flag, which stays null when no value is given.
 */
package com.renrovo.divaboadapter.settings.model

data class AdsBeacon(
    val enabled: Boolean? = null
)
