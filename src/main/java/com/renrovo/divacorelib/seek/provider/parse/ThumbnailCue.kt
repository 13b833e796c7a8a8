/*
 * Splits a WebVTT thumbnail entry such as sprite.jpg#xywh=0,90,160,90 into the sprite name before
 * #xywh= and four integer coordinates.
 */
package com.renrovo.divacorelib.seek.provider.parse

class ThumbnailCue(var text: String) {
    var baseUrl = ""
    var x = 0
    var y = 0
    var width = 0
    var height = 0

    companion object {
        const val MEDIA_FRAGMENT_PREFIX = "#xywh="
    }

    init {
        if (text.indexOf(MEDIA_FRAGMENT_PREFIX) != -1) {
            baseUrl = text.substring(0, text.indexOf(MEDIA_FRAGMENT_PREFIX))
            val coordinates = text.substring(
                text.indexOf(MEDIA_FRAGMENT_PREFIX) + MEDIA_FRAGMENT_PREFIX.length
            ).trim().split(",")

            // With any other number of parts the coordinates stay 0; a part that is not an integer
            // throws NumberFormatException.
            if (coordinates.count() == 4) {
                x = coordinates[0].toInt()
                y = coordinates[1].toInt()
                width = coordinates[2].toInt()
                height = coordinates[3].toInt()
            }
        }
    }
}
