/*
 * Holds the display name of one included element as an immutable value.
 */
package ui.model

data class IncludedElementsUiModel(
    val name: String,
)
