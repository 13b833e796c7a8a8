/*
 * Holds lists of platform attributes, with a required default list and a nullable chromecast list.
 */
package com.renrovo.divaboadapter.settings.model

data class VideoPlatformsPriority(
    val chromecast: List<VideoPlatformAttributes>?,
    val default: List<VideoPlatformAttributes>
)
