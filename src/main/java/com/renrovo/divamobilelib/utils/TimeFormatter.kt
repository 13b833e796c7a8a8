package com.renrovo.divamobilelib.utils

import com.renrovo.divacorelib.utils.DivaUtils
import java.util.Calendar
import java.util.Locale

class TimeFormatter {
    companion object {
        /**
         * Examples: a GMT time of 0:01:05 gives "01:05", 1:02:05 gives "1:02:05", and 10:02:05
         * gives "10:02:05".
         */
        fun formatTime(time: Long): String {
            val cal: Calendar = DivaUtils.CalendarUtils.toGmtCalendar(time)
            // Calendar.HOUR_OF_DAY is the 24-hour field, 0–23.
            val hours = cal[Calendar.HOUR_OF_DAY]
            val minutes = cal[Calendar.MINUTE]
            val seconds = cal[Calendar.SECOND]
            return when {
                hours == 0 -> {
                    // A fixed locale keeps the output independent of the device locale.
                    String.format(Locale.ITALY, "%1\$02d:%2\$02d", minutes, seconds)
                }
                hours > 9 -> {
                    String.format(Locale.ITALY, "%1\$02d:%2\$02d:%3\$02d", hours, minutes, seconds)
                }
                else -> {
                    String.format(Locale.ITALY, "%1\$d:%2\$02d:%3\$02d", hours, minutes, seconds)
                }
            }
        }

        /** The duration as formatTime writes it, appended to a text being built (the highlights' times). */
        fun appendDuration(time: Long, builder: StringBuilder) {
            builder.append(formatTime(time))
        }

        /** The wall-clock time (epoch ms) of a position in a linear DVR stream: its start plus the position, kept
         *  inside the stream's duration when that is known. */
        fun computeTimestamp(time: Long, duration: Long, streamStart: Long): Long =
            streamStart + if (duration > 0) time.coerceIn(0, duration) else time
    }
}
