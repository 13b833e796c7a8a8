/*
 * Immutable model pairing a LiveAudioEntity with text fields; formattedDate defaults to empty and
 * categoryName to null.
 */
package app.peltavio

import app.entity.LiveAudioEntity

data class LiveAudioUI(
    val id: String,
    val title: String,
    val formattedDate: String = "",
    val entity: LiveAudioEntity,
    val categoryName: String? = null,
    val isTitleFirst: Boolean = false,
    val shareContentDescription: String,
    val settingsUrl: String,
)
