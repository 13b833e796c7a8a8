/*
 * Renders millisecond durations and Date clock times as h:mm:ss or m:ss text, leaving out the hour
 * when it is zero and writing "--" for negative or null input. The append functions clear the
 * builder first, so it can be reused.
 */
package com.renrovo.divacorelib.utils

import java.util.Date

fun formatDuration(ms: Long) = StringBuilder().let { sb ->
    appendDuration(ms, sb, true)
    sb.toString()
}

fun formatDate(date: Date?, withSeconds: Boolean = true) = StringBuilder().let { sb ->
    appendDate(date, sb, withSeconds)
    sb.toString()
}

fun appendDuration(ms: Long, sb: StringBuilder, withSeconds: Boolean = true) {
    sb.setLength(0)

    if (ms < 0) {
        sb.append("--")
        return
    }

    // Example: 3_725_000 ms gives t 3_725, hours 1, minutes 2, seconds 5, so "1:02:05"; 65_000 ms
    // gives "1:05".
    val t = ms / 1_000

    val seconds = t % 60
    val minutes = (t / 60) % 60
    val hours = t / 3_600

    if (hours > 0) {
        sb.append(hours)
        sb.append(':')
        if (minutes < 10) sb.append('0')
    }

    sb.append(minutes)
    if (withSeconds) {
        sb.append(':')
        if (seconds < 10) sb.append('0')
        sb.append(seconds)
    }
}

fun appendDate(date: Date?, sb: StringBuilder, withSeconds: Boolean = true) {
    sb.setLength(0)

    if (date == null) {
        sb.append("--")
        return
    }

    // Date's getters use the default time zone, so the text depends on it.
    val seconds = date.seconds
    val minutes = date.minutes
    val hours = date.hours

    if (hours > 0) {
        sb.append(hours.toString())
        sb.append(':')
        if (minutes < 10) sb.append('0')
    }

    sb.append(minutes.toString())
    if (withSeconds) {
        sb.append(':')
        if (seconds < 10) sb.append('0')
        sb.append(seconds.toString())
    }
}

fun formatTimestamp(now: Long, clockNow: Long, tot: Long?, withSeconds: Boolean = true)=
    formatDate(Date(computeTimestamp(now, clockNow, tot)), withSeconds)

/**
 * Example: now 10_000, clockNow 12_000 and tot 50_000 give 48_000; without tot, now is returned.
 */
fun computeTimestamp(now: Long, clockNow: Long, tot: Long?) =
    if (tot != null) tot - (clockNow - now) else now
