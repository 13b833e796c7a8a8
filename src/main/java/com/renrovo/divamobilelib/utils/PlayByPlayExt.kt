/*
 * One timeline cluster: its events plus left position, as percent and pixels, exposed through
 * getters.
 */
package com.renrovo.divamobilelib.utils

import com.renrovo.divacorelib.pushengine.PlayByPlay

data class PlayByPlayExt(
    private val leftPerc: Double,
    private val leftPx: Double,
    private val cluster: MutableList<PlayByPlay>
) {
    fun getClusterItems() = cluster
    fun getLeftPercValue() = leftPerc
    fun getLeftPxValue() = leftPx
}
