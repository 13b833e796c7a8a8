/*
 * Picks a URL from a key map by channel, platform and whether input is present, and parses a
 * semicolon-separated highlight mode list.
 */
package app.config2

import java.util.Locale

data class DivaSettingsEntity(
    val defaultUrl: String,
    val urlsMap: Map<String, String>,
) {
    fun resolveUrl(channel: String, platform: String, inputValue: String?): String {
        // For example, platform "Phone", channel "Live" and empty input give the key
        // "v5_phone_live_nodata", lowercased with the default locale.
        val url = urlsMap[
            (if (inputValue.isNullOrEmpty())
                "v5_${platform}_${channel}_nodata"
            else
                "v5_${platform}_${channel}_withdata").lowercase(Locale.getDefault())
        ]

        // A missing key falls back to defaultUrl, and "{platform}" is then replaced with "android"
        // in either case.
        return (url ?: defaultUrl).replace("{platform}", "android")
    }

    fun parseHighlightSelections(): ArrayList<VideoHighlightsMode> {
        return ArrayList(
            (urlsMap["highlightsmode"]
                ?.split(";")
                ?.mapNotNull {
                    // Unknown tokens, including blanks from stray semicolons, are dropped; a
                    // missing "highlightsmode" key yields an empty list.
                    when (it) {
                        "default" -> VideoHighlightsMode(it, "jcom_club_highlightPopupSelectionFullMatch")
                        "longFilter" -> VideoHighlightsMode(it, "jcom_club_highlightPopupSelectionLong")
                        "mediumFilter" -> VideoHighlightsMode(it, "jcom_club_highlightPopupSelectionShort")
                        else -> null
                    }
                }
            ) ?: emptyList()
        )
    }
}
