/*
 * Places events along a bar of the given pixel width and merges events whose icons would sit too
 * close, returning clusters in input order. An empty list or a non-positive duration gives an
 * empty result and logs the input.
 */
package com.renrovo.divamobilelib.utils

import android.util.Log
import com.renrovo.divacorelib.pushengine.PlayByPlay

private typealias listTimelineItems = List<PlayByPlay>
private typealias listTimelineCluster = MutableList<PlayByPlayExt>

fun listTimelineItems.groupTimelineItems(
    input: GetClusteredTimelineEventsIn): listTimelineCluster {

    val result = mutableListOf<PlayByPlayExt>()

    if (input.duration > 0L && isNotEmpty()) {
        forEach {
            // Example: start 0, duration 100000, width 1000 and an event at 25000 give 25 percent
            // and 250 px.
            val leftPerc = (it.timecode.time - input.programDateTime).toDouble() / input.duration * 100
            val leftPx = leftPerc / 100 * input.timelineSize

            val newCluster = PlayByPlayExt(leftPerc, leftPx, mutableListOf())

            // Gaps are measured from the cluster's first event: with icon size 20 and threshold
            // 10, an event at 270 after a cluster at 250 gives 0 and joins it; threshold 0 always
            // starts a new cluster.
            if(result.isEmpty() ||
                input.iconThreshold == 0 ||
                (leftPx - input.iconSize - result.last().getLeftPxValue() >= input.iconThreshold)) {
                result.add(newCluster)
            }

            result.last().getClusterItems().add(it)
        }

        Log.d("TimelineIconsGrouping", mapOf("size filtered" to result.size, "size total items" to size, "input" to input).toString())
    } else {
        Log.d("TimelineIconsGrouping",
            mapOf(
                "duration" to input.duration,
                "size" to size,
                "timelineItems" to this,
                "programDateTime" to input.programDateTime,
                "iconThreshold" to input.iconThreshold,
                "isMatchMode" to input.isMatchMode).toString())
    }

    return result

}
