/*
 * Pairs an endpoint URL string with a header string; no logic.
 */
package app.config2

data class LinkRules(
    val endpoint: String,
    val header: String,
)
