/*
 * Pairs a companion-ads element's attributes with its list of companion entries.
 */
package ads.model

data class CompanionAds(
    val attributes: Map<String, String>,
    val companion: List<Companion>
)
