package app.highlights

import android.util.Log
import app.ranges.nonNegativeLong
import com.renrovo.divacorelib.models.HighlightsClean
import com.renrovo.divacorelib.pushengine.PlayByPlay
import com.renrovo.divacorelib.pushengine.PlayByPlayBodyPbpCom
import java.math.BigDecimal
import kotlin.math.abs

class HighlightsList(
    val items: List<PlayByPlay>,
    val highlightsType: HighlightsType,
    val config: HighlightsClean? = null
) {
    var finalized: Boolean = false

    val segments: ArrayList<HighlightSegment> = ArrayList()

    var current: HighlightSegment? = null

    fun getCurrentOffset(): Long = current?.getSegmentOffset() ?: 0L

    // Sum of the durations of all segments before this one
    fun HighlightSegment.getSegmentOffset(): Long {
        var offset = 0L
        for (i in segments.indices) {
            if (segments[i] === this) break
            offset += segments[i].duration
        }
        return offset
    }

    /**
     * Returns the start time and preceding-play offset of the segment at time, or (0, 0) when
     * there are no segments.
     */
    fun locate(time: Long): Pair<Long, Long> {
        val segment = findSegmentAt(time)
        val start = segment?.startTime ?: 0L
        val offset = if (segment != null) segment.getSegmentOffset() else 0L
        return Pair(start, offset)
    }

    /**
     * Sum of the durations before the segment starting at time, minus its eventDuration. For
     * durations 10 and 20, a match on the second segment and eventDuration 3, the result is 10 - 3
     * = 7. With no match it is the total of all durations.
     */
    fun getOffsetForStart(time: Long): Long {
        var startTimeOffset = 0L
        var totalOffset = 0L
        for (i in segments.indices) {
            if (segments[i].startTime == time) {
                startTimeOffset = segments[i].eventDuration
                break
            }
            totalOffset += segments[i].duration
        }
        return totalOffset - startTimeOffset
    }

    fun advanceToNext(): Boolean {
        val c = current
        // c's place among the segments; its index is the item's, which runs ahead once an item
        // was skipped. At the last segment, current is kept and false is returned.
        val next = if (c != null) segments.indexOf(c) + 1 else 0
        if (next > 0 && segments.size > next) {
            current = segments[next]
            return true
        }
        return false
    }

    fun getCurrentItem(): PlayByPlay? = current?.let { items.getOrNull(it.index) }

    // The current item and offset as the highlights module reads them; a collection is the same as another when it
    // holds the same items of the same type.
    @get:JvmName("currentItemValue") val currentItem: PlayByPlay? get() = getCurrentItem()
    @get:JvmName("currentOffsetValue") val currentOffset: Long get() = getCurrentOffset()
    fun isSameAs(other: HighlightsList?): Boolean = other != null && highlightsType == other.highlightsType && items == other.items

    fun selectLast() {
        current = segments.lastOrNull()
    }

    fun selectByIndex(index: Int) {
        current = segments.getOrNull(index)
    }

    fun seekTo(time: Long) {
        current = findSegmentAt(time)
    }

    // Walks the segments until their accumulated duration passes the given time
    private fun findSegmentAt(time: Long): HighlightSegment? {
        var accumulated = 0L
        var result: HighlightSegment? = null
        var idx = 0
        // A time exactly on a boundary lands in the next segment. For durations 10 and 20, time 10
        // selects the second. Times past the end give the last segment, and no segments gives
        // null.
        while (accumulated <= time && idx < segments.size) {
            result = segments[idx]
            accumulated += result.duration
            idx++
        }
        return result
    }

    val totalDuration: Long

    init {
        var totalDuration = 0L

        for (i in items.indices) {
            // Items with any other payload type get no segment.
            val showBody = items[i].payload as? PlayByPlayBodyPbpCom ?: continue

            val eventTimecode = nonNegativeLong(
                items[i].timecodeValue.time - abs(showBody.seekOffsetValue)
            )

            // End is measured from the unshifted timecode, so the seek offset lengthens the
            // segment.
            var endTimecode = items[i].timecodeValue.time + resolveDuration(showBody.typeValue, config)
            val text = (items[i].payload as? PlayByPlayBodyPbpCom)?.let { "${it.gameTimeValue} ${it.textValue}" }.orEmpty()

            // A segment never runs into the start of the next event
            if (i < items.size - 1) {
                val nextBody = items[i + 1].payload as? PlayByPlayBodyPbpCom
                if (nextBody != null) {
                    val nextStart = nonNegativeLong(
                        items[i + 1].timecodeValue.time - abs(nextBody.seekOffsetValue)
                    )
                    if (endTimecode > nextStart) endTimecode = nextStart
                }
            }

            // Time between the end of the first segment and this event, minus the segments in between
            var precedingOffset = 0L
            if (segments.isNotEmpty()) {
                // If the first segment ends at 100, segment 1 lasts 20 and event 2 starts at 150,
                // the offset is 150 - 100 - 20 = 30.
                precedingOffset = eventTimecode - segments[0].endTime
                for (j in 1 until segments.size) precedingOffset -= segments[j].duration
            }
            // Adds the duration after clamping to the next event.
            totalDuration += endTimecode - eventTimecode

            segments.add(
                HighlightSegment(
                    i, eventTimecode, endTimecode, showBody.seekOffsetValue,
                    precedingOffset, text, i == items.size - 1
                )
            )
        }

        this.totalDuration = totalDuration
        // Stays null when no item produced a segment.
        if (segments.isNotEmpty()) current = segments[0]
    }


    companion object {
        // Durations resolved so far, keyed by event type
        private var durationCache: MutableMap<String, BigDecimal> = mutableMapOf()

        fun resolveDuration(eventType: String, config: HighlightsClean?): Long {
            if (durationCache.isEmpty()) {
                durationCache = config?.customEventDuration?.toMutableMap() ?: LinkedHashMap()
            }
            // Used unless the config gives a positive duration.
            var duration = 15000L

            val globalDefault = config?.defaultEventDuration?.toLong()
            if (globalDefault != null && globalDefault > 0L) duration = globalDefault

            // A positive per-type value overrides the global default; zero or negative values are
            // ignored.
            val customOverride = config?.customEventDuration?.get(eventType)?.toLong()
            if (customOverride != null && customOverride > 0L) duration = customOverride

            durationCache[eventType] = BigDecimal.valueOf(duration)
            Log.d("DivaHighlightsList", "Duration for $eventType is $duration")
            return duration
        }
    }
}
