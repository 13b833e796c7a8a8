/*
 * Decides whether a play-by-play item has video on any of the preferred platforms. Only COM and
 * PBP items whose payload is a PlayByPlayBodyPbpCom are considered. Each check needs a non-empty
 * video reference and compares platform names case-insensitively as a set intersection.
 */
package com.renrovo.divacorelib.pushengine

import java.util.Locale

class VideoPlatformFilter {
    companion object {
        /**
         * Returns null for other types, or when the payload is not a PlayByPlayBodyPbpCom.
         */
        fun extractVideoItem(item: PlayByPlay): PlayByPlayBodyPbpCom? {
            val allowedTypes = listOf(PushMessageType.COM, PushMessageType.PBP)
            return if (item.typeValue in allowedTypes) {
                item.payload as? PlayByPlayBodyPbpCom
            } else {
                null
            }
        }

        fun hasPriorityMatch(item: PlayByPlay?, videoPlatformsPriority: List<String>): Boolean {
            if (item == null) return false
            val videoItem = extractVideoItem(item) ?: return false
            val videoRef = videoItem.videoRefValue

            // The double negation reads as "video reference is null or empty", which gives false.
            return if (!(!videoRef.isNullOrEmpty())) {
                false
            } else {
                // This check reads videoRefPlatformsValue, while the two checks below read
                // video360PlatformsValue.
                val availablePlatforms = videoItem.videoRefPlatformsValue ?: emptyList()
                // uppercase() without an argument uses Locale.ROOT, unlike the default-locale
                // calls below.
                val priorityUpper = videoPlatformsPriority.map { it.uppercase() }
                val availableUpper = availablePlatforms.map { it.uppercase() }
                // For example, the priority ["web"] and the platforms ["WEB", "tv"] share "WEB",
                // which gives true.
                val intersection = priorityUpper.intersect(availableUpper.toSet())

                intersection.isNotEmpty()
            }
        }

        /**
         * Matches hasPriorityMatch except for the platform list it reads and the locale it uses
         * for uppercasing.
         */
        fun hasVideoPlatformMatch(item: PlayByPlay?, videoPlatformsPriority: List<String>): Boolean {
            if (item == null) return false
            val videoItem = extractVideoItem(item) ?: return false
            val videoRef = videoItem.videoRefValue

            return if (videoRef.isNullOrEmpty()) {
                false
            } else {
                val availablePlatforms = videoItem.video360PlatformsValue ?: emptyList()
                val priorityUpper = videoPlatformsPriority.map { it.uppercase(Locale.getDefault()) }
                val availableUpper = availablePlatforms.map { it.uppercase(Locale.getDefault()) }
                val intersection = priorityUpper.intersect(availableUpper)

                intersection.isNotEmpty()
            }
        }

        /**
         * Runs the same check as hasVideoPlatformMatch on an item that was already extracted, so
         * no type filtering happens here.
         */
        fun hasVideoItemPlatformMatch(videoItem: PlayByPlayBodyPbpCom?, videoPlatformsPriority: List<String>): Boolean {
            if (videoItem == null) return false
            val videoRef = videoItem.videoRefValue

            return if (videoRef.isNullOrEmpty()) {
                false
            } else {
                val availablePlatforms = videoItem.video360PlatformsValue ?: emptyList()
                val priorityUpper = videoPlatformsPriority.map { it.uppercase(Locale.getDefault()) }
                val availableUpper = availablePlatforms.map { it.uppercase(Locale.getDefault()) }
                val intersection = priorityUpper.intersect(availableUpper)

                intersection.isNotEmpty()
            }
        }
    }
}
