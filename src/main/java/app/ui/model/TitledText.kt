/*
 * Plain title and body text pair for display.
 */
package app.ui.model

/**
 * Not a data class, so equality is by reference.
 */
class TitledText(
    val title: String,
    val text: String
)
