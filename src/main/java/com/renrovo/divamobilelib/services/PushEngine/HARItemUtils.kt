/*
 * Static helpers that map raw text to an item mode and extract a track name from a navigation
 * link.
 */
package com.renrovo.divamobilelib.services.PushEngine

class HARItemUtils {
    companion object {
        @JvmStatic
        fun parseMode(rawData: String?): HARItemMode {
            // Null or any other text gives DEFAULT.
            if(rawData.equals("contextual", ignoreCase = true)) {
                return HARItemMode.CONTEXTUAL
            }

            return HARItemMode.DEFAULT
        }

        @JvmStatic
        fun parseTrackName(navigationLink: String) = navigationLink.split("('", "')", "',").getOrNull(1)
    }
}
