/*
 * Reads a WebVTT thumbnail track line by line into VttCue objects, treating the text as strict
 * pairs: a timing line followed by one entry line. Blank lines and the WEBVTT header line are
 * skipped, and a cue is added only once its entry line arrives, so a final timing line with no
 * entry is dropped.
 */
package com.renrovo.divacorelib.seek.provider.parse

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

class WebVttParser {
    companion object {
        const val HEADER = "WEBVTT"
        const val TIMECODE_SEPARATOR = "-->"
    }

    fun parse(`is`: InputStream, encoding: String = "utf-8"): List<VttCue> {
        val cuesList = mutableListOf<VttCue>()
        val reader = BufferedReader(InputStreamReader(`is`, encoding))
        // use closes the reader, and with it the input stream, even when parsing throws.
        reader.use { reader ->

            var isCueInstance = false
            var currentCue: VttCue? = null

            for (read in reader.lineSequence()) {
                val textLine = read.trim()
                if(textLine.isEmpty() || textLine == HEADER) {
                    continue
                }

                // isCueInstance flips after each non-blank line, so every odd line must be a
                // timing line; a cue identifier or NOTE line there throws SeekParseException.
                if (!isCueInstance) {
                    currentCue = VttCue()
                    isCueInstance = true

                    val timeCodeSeparatorIndex = textLine.indexOf(TIMECODE_SEPARATOR)

                    // Expect timecode here
                    if (timeCodeSeparatorIndex != -1) {
                        val startTimeString =
                            textLine.substring(0, textLine.indexOf(TIMECODE_SEPARATOR)).trim()
                        val endTimeString =
                            textLine.substring(textLine.indexOf(TIMECODE_SEPARATOR) + 3).trim()

                        // Each side must be 9 (mm:ss.mmm) or 12 (hh:mm:ss.mmm) characters after
                        // trimming, so cue settings after the end time make the line fail.
                        if(startTimeString.length != 9 && startTimeString.length != 12) {
                            throw SeekParseException(
                                String.format("Timecode textLine is badly formated: %s", startTimeString)
                            )
                        }
                        if(endTimeString.length != 9 && endTimeString.length != 12) {
                            throw SeekParseException(
                                String.format("Timecode textLine is badly formated: %s", endTimeString)
                            )
                        }
                        currentCue.startTime = Timecode.parse(startTimeString)
                        currentCue.endTime = Timecode.parse(endTimeString)

                    } else {
                        throw SeekParseException(
                            String.format(
                                "Expected timecode entry not found: %s",
                                textLine
                            )
                        )
                    }
                } else {
                    // Line entry found.
                    currentCue?.lineEntry = ThumbnailCue(textLine)

                    // Next line is expected to be a timecode again
                    isCueInstance = false;

                    // Add parsed cue to the list
                    currentCue?.let { cuesList.add(it) }
                }
            }
        }
        reader.close()
        return cuesList
    }
}
