/*
 * Describes a caption track by id and language and builds these tracks from JSON or from lists of
 * l0_2 objects. fromExoFormats picks the formats whose D field mentions vtt or ttml and turns each
 * into a track through trackSelection under the given selection method. When none match, a single
 * fixed track is returned instead if any D field equals "application/cea-608". displayName turns a
 * track into a translation key and looks it up in a dictionary.
 */
package com.renrovo.divamobilelib.services

import I1.l0_2

import com.renrovo.divacorelib.models.ClosedCaptionSelectionMethod
import com.renrovo.divacorelib.models.DictionaryClean

import localization.DictionaryUtils

import org.json.JSONObject

import java.util.Locale

data class TextTrack (val id: String, val language: String) {
    companion object {
        /**
         * With data class equality, any track whose id and language are both empty equals this
         * one.
         */
        val disabled = TextTrack("", "")
        val cc608Track = TextTrack("d3608", "d3608")

        fun fromJSON(json: JSONObject) : TextTrack? {
            val id = json.optString("id")
            // optString yields an empty string for a missing field, so a missing or empty id or
            // language gives null.
            if ( id.length <= 0 )
                return null

            val language = json.optString("language")
            if ( language.length <= 0 )
                return null

            return TextTrack(id, language)
        }

        fun fromExoFormats(formats: List<l0_2>, selectionMethod: ClosedCaptionSelectionMethod): List<TextTrack> {
            // WebVTT and TTML formats take precedence over embedded captions
            val ttmlVttFormats = formats.filter { format ->
                listOf("vtt", "ttml").any { format.D?.lowercase(Locale.getDefault())?.contains(it) ?: false }
            }
            if (ttmlVttFormats.isNotEmpty()) {
                // Formats that trackSelection rejects are dropped, so the result can be empty even
                // though matching formats exist.
                return ttmlVttFormats.mapNotNull { trackSelection(it, selectionMethod) }
            }

            // Detect CEA-608 in any stream
            if (formats.any { it.D?.lowercase(Locale.getDefault()) == "application/cea-608" }) {
                return listOf(cc608Track)
            }

            return emptyList()
        }

        fun trackSelection(format: l0_2, method: ClosedCaptionSelectionMethod): TextTrack? {
            // Under the lang method an empty c rejects the format, and under the title method an
            // empty b does; otherwise the id is c for lang and b for anything else.
            val lang = if (method == ClosedCaptionSelectionMethod.lang && format.c.isNullOrEmpty()) {
                return null
            } else {
                format.c
            }

            val name = if (method == ClosedCaptionSelectionMethod.title && format.b.isNullOrEmpty()) {
                return null
            } else if (method == ClosedCaptionSelectionMethod.lang) {
                format.c.orEmpty()
            } else {
                format.b.orEmpty()
            }

            return TextTrack(id = name, language = lang.orEmpty())
        }

        fun displayName(track: TextTrack, dictionary: DictionaryClean): String {
            return DictionaryUtils.translate(dictionary, if (track == disabled) "diva_cc_disabled" else "diva_cc_" + track.id)
        }
    }
}
