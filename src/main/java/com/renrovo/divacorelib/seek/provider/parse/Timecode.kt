/*
 * Holds a WebVTT timestamp, parses it from text and converts it to milliseconds or back to the
 * padded hh:mm:ss.mmm form.
 */
package com.renrovo.divacorelib.seek.provider.parse

class Timecode(val hours: Int, val minutes: Int, val seconds: Int, val millis: Int) {
    private val MS_PER_HOUR = 3600000
    private val MS_PER_MINUTE = 60000
    private val MS_PER_SECOND = 1000

    companion object {
        @Throws(SeekParseException::class)
        fun parse(timeCodeString: String): Timecode
        {
            try {
                // Twelve characters means hh:mm:ss.mmm; any other length is read as mm:ss.mmm with
                // hours 0, so 01:02.345 gives 0 h, 1 min, 2 s, 345 ms. Separator characters are
                // skipped by position, not checked.
                return if (timeCodeString.length == 12) {
                    Timecode(
                        timeCodeString.substring(0, 2).toInt(),
                        timeCodeString.substring(3, 5).toInt(),
                        timeCodeString.substring(6, 8).toInt(),
                        timeCodeString.substring(9, 12).toInt()
                    )
                } else {
                    Timecode(
                        0,
                        timeCodeString.substring(0, 2).toInt(),
                        timeCodeString.substring(3, 5).toInt(),
                        timeCodeString.substring(6, 9).toInt()
                    )
                }
            } catch (ex: NumberFormatException) {
                // Only number errors are wrapped; a string shorter than the positions read throws
                // StringIndexOutOfBoundsException instead.
                throw SeekParseException(String.format("Unable to parse time code: %s", timeCodeString))
            }
        }
    }

    fun toMillis(): Long
    {
        // 00:01:02.345 gives 60000 + 2000 + 345 = 62345.
        return (hours * MS_PER_HOUR + minutes * MS_PER_MINUTE + seconds * MS_PER_SECOND + millis).toLong()
    }

    override fun toString(): String {
        return String.format("%02d:%02d:%02d.%03d", hours, minutes, seconds, millis)
    }
}
