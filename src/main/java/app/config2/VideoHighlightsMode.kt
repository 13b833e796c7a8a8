/*
 * Pairs a mode string with a vocabulary tag and implements java.io.Serializable.
 */
package app.config2

import java.io.Serializable

data class VideoHighlightsMode(
        val mode: String,
        val vocabularyTag: String): Serializable
