/*
 * Input for groupTimelineItems: time window, timeline and icon sizes, clustering threshold and
 * match flag.
 */
package com.renrovo.divamobilelib.utils

data class GetClusteredTimelineEventsIn (
    val programDateTime: Long,
    val duration: Long,
    val iconThreshold: Int,
    val isMatchMode: Boolean?,
    val timelineSize : Int,
    val iconSize : Int
)
