/*
 * Converts duration-like text into a millisecond count by parsing it with GMT time patterns, so
 * the epoch offset of the parsed Date equals the length. parseToMillis checks the length and an
 * optional sign, then hands the rest to parseDate. parseDate tries the patterns in turn and falls
 * back to plain numbers of seconds.
 */
package com.renrovo.divamobilelib.utils

import com.renrovo.divacorelib.utils.TimeParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateParser {
    val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.ITALY)
    val hmsFormat = SimpleDateFormat("HH:mm:ss", Locale.ITALY)
    val minSecFormat = SimpleDateFormat("mm:ss", Locale.ITALY)

    /**
     * Strict parsing rejects out-of-range fields such as 75 minutes. Setting GMT keeps local
     * offsets out of the result.
     */
    init {
        for(f in listOf(timeFormat, hmsFormat, minSecFormat)) {
            f.isLenient = false
            f.timeZone = TimeZone.getTimeZone("GMT")
        }
    }

    private fun parseDate(text: String?): Date? {
        if(text.isNullOrEmpty()) return null
        if(text.indexOf('.') == -1) { // attempt to parse with 3 or 2 or 1 number without millis
            // For example "01:00" fails HH:mm:ss, matches mm:ss and gives 60000; "90" fails both
            // patterns and becomes 90000.
            return runSafely { hmsFormat.parse(text) }
                ?: runSafely { minSecFormat.parse(text) }
                ?: runSafely {Date(text.toLong() * 1000)}
        }
        // attempt to parse with millis
        return runSafely { timeFormat.parse(TimeParser.padMillis(text))}
            ?: runSafely { Date((text.toDouble() * 1000).toLong()) }
    }

    // runs fn and returns null if it throws
    fun <T> runSafely(fn: () -> T): T? = try { fn() } catch (e: Exception) { null }

    fun parseToMillis(text: String?, possibleSign:Boolean=false, minimalLength: Int=3): Long? = when {
        text == null -> null
        // The length test runs before any sign is removed, so with the default of 3 the input "-5"
        // yields null.
        text.length<minimalLength -> null
        possibleSign -> {
            val sign = if(text[0] == '-') -1 else 1
            val dateText = if(text[0] == '-' || text[0] == '+') text.substring(1) else text // a leading sign char is dropped
            parseDate(dateText)?.time?.times(sign)
        }
        else -> parseDate(text)?.time
    }

}
