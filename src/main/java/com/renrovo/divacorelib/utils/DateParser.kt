/*
 * Turns date strings into Date values: a compact all-digit stamp read as GMT, or an ISO UTC form
 * with or without milliseconds. Null, empty or unparsable input yields the caller's default.
 */
package com.renrovo.divacorelib.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object DateParser {
    val compactFormat = SimpleDateFormat("yyyyMMddHHmmssSSS").apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }

    val isoMillisFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    @JvmStatic
    fun parseCompact(s: String?, defaultValue: Date? = null): Date? {
        if (s == null)
            return defaultValue
        return try {
            // The literal "0" maps to the epoch instead of going through the pattern.
            if (s == "0")
                Date(0L)
            else
                compactFormat.parse(s)
        } catch (e: ParseException) {
            e.printStackTrace()
            defaultValue
        }
    }

    @JvmStatic
    fun parseIso(string: String, defaultValue: Date?): Date? {

        // This check must come first, because last() throws on an empty string.
        if (string == "")
            return defaultValue

        // A missing trailing 'Z' is appended so that the literal 'Z' both patterns require still
        // matches.
        val isoString = if (string.last() != 'Z') "${string}Z" else string

        return try {
            isoMillisFormat.parse(isoString)
        } catch (e: Exception) {
            try {
                isoFormat.parse(isoString)
            } catch (e: Exception) {
                defaultValue
            }
        }
    }
}
