/*
 * One parsed cue: its start and end times and its thumbnail entry.
 */
package com.renrovo.divacorelib.seek.provider.parse

class VttCue {
    lateinit var startTime: Timecode
    lateinit var endTime: Timecode
    lateinit var lineEntry: ThumbnailCue
}
