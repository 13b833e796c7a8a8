package wb

/**
 * Only label may be null; the other fields always have a value.
 */
data class ClickedButton(
    val isClicked: Boolean,
    val link: String,
    val withAnimation: Boolean,
    val label: String?
) {
    /** The promo page's form: the link and its label, then whether it was clicked and opens animated. */
    constructor(link: String?, label: String?, isClicked: Boolean, withAnimation: Boolean) : this(isClicked, link.orEmpty(), withAnimation, label)

    val animated: Boolean get() = withAnimation
}
