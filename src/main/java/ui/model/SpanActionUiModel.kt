/*
 * Pairs a tagged text fragment with the CharacterStyle span to apply to it.
 */
package ui.model

import android.text.style.CharacterStyle

data class SpanActionUiModel(
    val tag: String,
    val text: String,
    val span: CharacterStyle
)
