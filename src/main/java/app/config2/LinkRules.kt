package app.config2

/**
 * Both values are required; neither field may be null.
 */
internal data class LinkRules(
    val endpoint: String,
    val header: String,
)
