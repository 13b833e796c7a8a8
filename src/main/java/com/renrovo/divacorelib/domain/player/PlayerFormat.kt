package com.renrovo.divacorelib.domain.player

/**
 * This model is used to move the metadata of the active VideoFormat video to the UI module.
 *
 * @property videoHeight: Int where is contained the height of the current video resolution
 * @property videoWidth: Int where is contained the width of the current video resolution
 * @property descriptionURL: String where is contained the description of the current video resolution
 */
data class PlayerFormat(
    val videoHeight: Int,
    val videoWidth: Int,
    val descriptionURL: String
)
