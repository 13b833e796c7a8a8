package wb

/**
 * Only label may be null; the other fields always have a value.
 */
data class ClickedButton(
    val isClicked: Boolean,
    val link: String,
    val withAnimation: Boolean,
    val label: String?
)
