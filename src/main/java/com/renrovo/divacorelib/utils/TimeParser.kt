package com.renrovo.divacorelib.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeParser {
    val hmsMillisFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.ITALY)
    val hmsFormat = SimpleDateFormat("HH:mm:ss", Locale.ITALY)
    val msFormat = SimpleDateFormat("mm:ss", Locale.ITALY)

    private fun parseTime(s: String?): Date? {

        if (s == null || s.isEmpty())
            return null

        // check if time has decimal part
        return if (s.indexOf('.') == -1) {
            //no decimals in time

            // try HH:mm:ss format
            var result = tryParse { hmsFormat.parse(s) }

            // try mm:ss format
            if (result == null) result = tryParse { msFormat.parse(s) }

            // parse the string as number of seconds
            if (result == null) result = tryParse { Date(s.toLong() * 1000) }

            result

        } else {
            // has decimals, should be HH:mm:ss.SSS or seconds as double
            // try HH:mm:ss.SSS format as preference
            val result = tryParse { hmsMillisFormat.parse(padMillis(s)) }

            // With a dot, "1.5" fails HH:mm:ss.SSS and is read as seconds, giving 1_500 ms.
            if (result == null)
                tryParse { Date((s.toDouble() * 1000).toLong()) }
            else
                result
        }
    }

    // pads a one or two digit fraction to three digits, e.g. ".5" becomes ".500"
    internal fun padMillis(s: String): String {
        val dot = s.lastIndexOf('.')
        val frac = s.substring(dot + 1)
        return if (frac.length in 1..2) s.substring(0, dot + 1) + frac.padEnd(3, '0') else s
    }

    /**
     * Any exception becomes null, so each parse attempt can fall through to the next one.
     */
    fun <T> tryParse(fn: () -> T): T? = try {
        fn()
    } catch (e: Exception) {
        null
    }

    /**
     * Strings shorter than minLength return null. When signed is set, a leading '-' or '+' is
     * dropped as the sign, so "-01:30" gives -90_000 and "+01:30" or "01:30" give 90_000.
     */
    fun parseToMillis(s: String?, signed: Boolean = false, minLength: Int = 3): Long? {
        if (s == null || s.length < minLength) {
            return null
        }
        if (signed) {
            val sign = if (s[0] == '-') -1 else 1
            val timeString = if (s[0] == '-' || s[0] == '+') s.substring(1) else s
            val parsedTime = parseTime(timeString) ?: return null
            return sign * parsedTime.time
        } else {
            return parseTime(s)?.time
        }
    }

    /**
     * Non-lenient parsing rejects out-of-range fields such as "00:75". GMT makes Date.time equal
     * the plain offset in milliseconds.
     */
    init {
        for (df in listOf(hmsMillisFormat, hmsFormat, msFormat)) {
            df.isLenient = false
            df.timeZone = TimeZone.getTimeZone("GMT")
        }
    }
}
