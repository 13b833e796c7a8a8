/*
 * Holds bitrate bounds, a starting value and a useLast flag; their ordering isn't checked.
 */
package com.renrovo.divaboadapter.settings.model

data class BitratePreferences(
    val max: Int,
    val min: Int,
    val starting: Int,
    val useLast: Boolean
)
