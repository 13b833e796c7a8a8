/*
 * Represents a span of time as separate millisecond, second, minute and hour magnitudes plus a
 * sign of 1 or -1, and builds these values from text or unit counts. parse reads plain digits as
 * seconds and otherwise tries a list of date patterns through parseWithFormat. Each successful
 * parse yields a GMT epoch offset, which fromMillis splits into fields. SimpleDateFormat instances
 * are kept in a shared cache keyed by pattern.
 */
package com.renrovo.divamobilelib.utils

import android.text.TextUtils
import com.renrovo.divacorelib.utils.DivaUtils
import app.error3.OpenDataException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.math.abs

/**
 * The fields hold magnitudes and sign carries the direction; when built through fromMillis, hours
 * is not capped at 23.
 */
class Duration(val millis: Int, val seconds: Int, val minutes: Int, val hours: Int, val sign: Int) {

    /**
     * Example: Duration(500, 3, 2, 1, -1) gives -3723 total seconds and -3723500 total millis.
     */
    fun toTotalMillis(): Long = (toTotalSeconds() * 1000L + millis * sign)

    fun toTotalSeconds(): Int = ((hours * 60 * 60) + (minutes * 60) + seconds) * sign

    /**
     * Sign is ignored here, so a zero with sign -1 counts as zero while still differing from the
     * shared zero under equals.
     */
    fun isZero(): Boolean = millis == 0 && seconds == 0 && minutes == 0 && hours == 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Duration

        if (millis != other.millis) return false
        if (seconds != other.seconds) return false
        if (minutes != other.minutes) return false
        if (hours != other.hours) return false
        return sign == other.sign
    }

    override fun hashCode(): Int {
        var result = millis
        result = 31 * result + seconds
        result = 31 * result + minutes
        result = 31 * result + hours
        result = 31 * result + sign
        return result
    }


    companion object Parser {
        private val ZERO = Duration(0, 0, 0, 0, 1)

        val zero get() = ZERO

        /**
         * Filled lazily by parseWithFormat with one formatter per pattern, each set to GMT.
         */
        var formatCache = HashMap<String,SimpleDateFormat>()

        // Accepts digits separated by ':' and '.'; a ':'-separated value (fraction ignored)
        // must have at most three parts within hour, minute and second ranges.
        private fun isValidFormat(value: String): Boolean {
            // Separators are removed first, so any other character, including a sign, fails the
            // digit check.
            if (!TextUtils.isDigitsOnly(value.replace(":", "").replace(".", ""))) return false
            var v = value
            if ("." in v) {
                v = v.substring(0, v.indexOf("."))
            }
            if (":" in v) {
                val ranges = Pattern.compile(":", Pattern.LITERAL).split(v).reversed().toTypedArray()

                if (ranges.size > 3 || ranges.isEmpty()) { return false }

                try {
                    val ss = if(ranges.size == 3) ranges[2].toInt() else 0
                    val mm = if(ranges.size >= 2) ranges[1].toInt() else 0
                    val hh = if(ranges.size >= 2) ranges[0].toInt() else 0
                    if (ss > 23 || mm > 59 || hh > 59) { return false }
                }
                catch (e: NumberFormatException) {
                    return false
                }
            }
            return true
        }

        /**
         * Any failure inside parse, including OpenDataException, is turned into null.
         */
        fun parseOrNull(value: String, possibleSign:Boolean): Duration? = runCatching {
                parse(value, possibleSign)
            }.getOrNull()

        fun parse(value: String, possibleSign:Boolean): Duration {
            if (value.isEmpty()) throw OpenDataException("format not allowed")

            // a plain number is read as seconds
            if (TextUtils.isDigitsOnly(value)) { return ofSeconds(value.toLong()) }

            // try each accepted format in turn and keep the first that parses
            fun runDetecting(format: String) = run { Duration.parseWithFormat(format, value, possibleSign) }

            // DateFormat.parse reads only a prefix and ignores trailing text, so patterns with
            // fractions come first to keep the milliseconds. For example "1.5" fails the colon
            // patterns and matches "ss.S" as 1500 ms.
            val f = listOf("HH:mm:ss.SSS", "HH:mm:ss.SSS", "HH:mm:ss.SSS",
                "HH:mm:ss", "m:ss","mm:ss", "ss.S", "ss.SS", "ss.SSS")
            f.forEach { format ->
                runCatching { runDetecting(format) }.getOrNull()?.let {
                    return it
                }
            }
            // The return inside runCatching leaves parse directly; if this last pattern fails too,
            // control reaches the throw.
            runCatching {
                return runDetecting("ss")
            }
            throw OpenDataException("format not allowed")
        }

        /**
         * A zero count returns the shared zero instance; other counts are converted to millis and
         * split by fromMillis, so ofHours(-2) has sign -1 and hours 2.
         */
        fun ofSeconds(l:Long): Duration = when (l) {
            0L   -> Duration.zero
            else -> this.fromMillis(TimeUnit.SECONDS.toMillis(l))
        }

        fun ofMinutes(l:Long): Duration = when (l) {
            0L   -> Duration.zero
            else -> this.fromMillis(TimeUnit.MINUTES.toMillis(l))
        }

        fun ofHours(l:Long): Duration = when (l) {
            0L   -> Duration.zero
            else -> this.fromMillis(TimeUnit.HOURS.toMillis(l))
        }

        fun ofMillis(l: Long): Duration = when (l) {
            0L   -> Duration.zero
            else -> this.fromMillis(l)
        }

        /**
         * Minute, second and millisecond come from the GMT calendar of the absolute value, while
         * hours is the full hour count. So 90061001 ms gives 25 h 1 min 1 s 1 ms.
         */
        private fun fromMillis(millis: Long): Duration {
            var l = millis
            val sign: Int = when {
                l < 0 -> {
                    l = abs(l); -1
                }
                else -> 1
            }
            val c = DivaUtils.CalendarUtils.toGmtCalendar(l)
            return Duration(c.get(Calendar.MILLISECOND), c.get(Calendar.SECOND), c.get(Calendar.MINUTE), TimeUnit.MILLISECONDS.toHours(l).toInt(), sign)
        }

        // Parses the value with the given pattern; a leading sign is honoured when possibleSign is set.
        fun parseWithFormat(format: String, inputValue: String, possibleSign:Boolean): Duration {
            var value = inputValue
            // A blank format or value returns zero at once. Without possibleSign, a leading '-'
            // stays in the value and makes isValidFormat fail.
            val sign: Long = if (!format.isBlank() && !value.isBlank()) {
                when {
                    !possibleSign -> {
                        1.toLong()
                    }
                    value[0] == '-' -> {
                        value = value.substring(1)
                        (-1).toLong()
                    }
                    value[0] == '+' -> {
                        value = value.substring(1)
                        1.toLong()
                    }
                    else -> {
                        1.toLong()
                    }
                }
            } else {
                return Duration.zero
            }

            if (!isValidFormat(value)) throw OpenDataException("wrong value format")
            // The fraction is right-padded to three digits, so ".5" means 500 ms rather than 5 ms.
            if ("." in value) value = value.substringBefore(".") + "." + value.substringAfter(".").padEnd(3, '0')
            var df: SimpleDateFormat? = formatCache[format]
            if (df==null) {
                df = SimpleDateFormat(format, Locale.UK)
                df.timeZone = TimeZone.getTimeZone("GMT")
                formatCache[format] = df
            }
            // Wrapping parse errors as OpenDataException lets parse move on to its next pattern.
            val d = try {
                df.parse(value).time
            } catch (e: Exception) {
                throw OpenDataException(e)
            }

            // A zero result returns the shared zero and drops any sign, so a negative zero input
            // yields the positive zero.
            return when(d) {
                0L   -> Duration.zero
                else -> this.fromMillis(d * sign)
            }
        }
    }

}
