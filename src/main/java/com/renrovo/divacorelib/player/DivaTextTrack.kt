/*
 * Models a caption track as an id and a language, builds the list of selectable caption tracks
 * from media3 formats, and turns a track into a display label through a dictionary.
 * findCaptionTracks keeps formats whose sample MIME type marks a text caption and converts each
 * one through fromFormat. When there are none, it offers one track built from default with the
 * first CEA-608 format's language.
 */
package com.renrovo.divacorelib.player

import androidx.media3.common.Format
import com.renrovo.divacorelib.models.ClosedCaptionSelectionMethod
import com.renrovo.divacorelib.models.DictionaryClean
import app.defaults.getMessageOrPlaceholder
import org.json.JSONObject
import java.util.Locale

public data class DivaTextTrack(val id: String, val language: String) {
    // The id and language under the names the audio/caption menu reads them by.
    val trackId: String get() = id
    val trackLanguage: String get() = language


    public companion object {
        /**
         * Stands for captions turned off; getLabel gives it the disabled message.
         */
        val empty = DivaTextTrack("", "")
        /**
         * Template for the CEA-608 fallback; copy keeps this id and replaces only the language.
         */
        val default = DivaTextTrack("d3608", "d3608")

        fun getLabel(track: DivaTextTrack, dictionary: DictionaryClean): String {
            // Example: id "en" gives key "diva_cc_en", while any track with both fields "" gets
            // the disabled key.
            val diva_text = if (track == empty) "diva_cc_disabled" else ("diva_cc_" + track.id)
            return dictionary.getMessageOrPlaceholder(diva_text)
        }

        fun findCaptionTracks(formats: List<Format>, selectionMethod: ClosedCaptionSelectionMethod): List<DivaTextTrack> {
            val allowedSampleMimeTypes = arrayOf("x-media3-cues", "vtt", "ttml")
            val captionTracks = formats.filter { format ->
                allowedSampleMimeTypes.firstOrNull { format.sampleMimeType?.lowercase(Locale.getDefault())?.contains(it) == true } != null
            }

            val result = if (captionTracks.isNotEmpty()) {
                // A format missing the field that the method needs is dropped, so the result can
                // be empty even when captionTracks is not.
                captionTracks.mapNotNull {
                    DivaTextTrack.fromFormat(it, selectionMethod)
                }
            } else {
                // No text caption tracks: fall back to an embedded CEA-608 track, if any
                val legacyCaptionTrack = formats.firstOrNull { format ->
                    format.sampleMimeType?.lowercase(Locale.getDefault()) == "application/cea-608"
                }
                listOfNotNull(
                    legacyCaptionTrack?.let { _ -> default.copy(language = legacyCaptionTrack.language ?: default.language) }
                )
            }
            return result
        }

        fun fromJson(json: JSONObject): DivaTextTrack? {
            val id = json.optString("id")
            // optString gives "" for a missing key, so a missing or empty field returns null.
            if (id.isEmpty()) {
                return null
            }
            val language = json.optString("language")
            if (language.isEmpty()) {
                return null
            }
            return DivaTextTrack(id, language)
        }

        fun fromFormat(format: Format, method: ClosedCaptionSelectionMethod): DivaTextTrack? {
            val language = format.language
            if (method == ClosedCaptionSelectionMethod.lang && language.isNullOrEmpty()) {
                return null
            }
            val label = format.label
            if (method == ClosedCaptionSelectionMethod.title && label.isNullOrEmpty()) {
                return null
            }
            // Under lang the id is the language, otherwise the label. Outside lang and title, a
            // missing label and language give a track equal to empty.
            val id = when (method) {
                ClosedCaptionSelectionMethod.lang -> language ?: ""
                else -> label ?: ""
            }
            return DivaTextTrack(
                id = id,
                language = format.language ?: ""
            )
        }
    }
}
