/*
 * Models a titled time span with a start, end, duration in milliseconds, id, highlight flag and
 * order. Both constructors set the end to the start plus the duration. isActiveAt tests a date
 * against that span, and withTimeCode copies the chapter onto a new start while keeping its
 * length.
 */
package app.config6

import com.renrovo.divacorelib.pushengine.PlayByPlay
import com.renrovo.divacorelib.pushengine.PlayByPlayBodyChp
import java.util.Date

class Chapter {
    var startTime: Date = Date(19700101000000000L)
    var endTime: Date = Date(19700101000000000L)
    var duration : Long = 0L
    var title : String = ""
    var id : String = ""
    var highlighted = false
    var order : Long = 0L
    // The start under the name the push engine's filter window reads it by.
    val startDate: Date? get() = startTime

    /**
     * Reads the title from a chapter-typed push payload. If the body is of another type or the
     * title is blank, every field keeps its default.
     */
    constructor(playByPlay: PlayByPlay?, timeCodeIn: Date, duration : Long, highlighted : Boolean = false, order : Long){
        val payload : PlayByPlayBodyChp? = playByPlay?.body as? PlayByPlayBodyChp

        // Only chapters with a non-blank title take the given timing
        payload?.title?.takeIf { it.trim().isNotEmpty() }?.let {    s ->
            id = playByPlay?.id?:""
            title = s
            startTime = timeCodeIn
            this.duration = duration
            this.highlighted = highlighted
            endTime = Date(startTime.time + this.duration)
            this.order = order
        }
    }

    constructor(id : String,title: String, timeCodeIn: Date, duration : Long, highlighted : Boolean = false, order : Long){
        this.id = id
        this.startTime = timeCodeIn
        this.duration = duration
        this.title = title
        this.highlighted = highlighted
        this.endTime = Date(timeCodeIn.time + duration)
        this.order = order
    }

    /**
     * Both ends count: a chapter starting at 1000 ms and lasting 500 is active from 1000 through
     * 1500 inclusive.
     */
    fun isActiveAt(date: Date) : Boolean{
        return date.time >= startTime.time && date.time <= endTime.time
    }

    fun withTimeCode(timeCode : Date) : Chapter {
        return Chapter(id, title, timeCode, duration, highlighted, order)
    }
}
