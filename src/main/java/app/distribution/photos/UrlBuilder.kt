/*
 * Builds localized distribution URLs. It takes templates from the config provider's distribution
 * section and fills in the current culture and a slug.
 */
package app.distribution.photos

import app.config2.ConfigProvider
import app.locale.LocaleManager

class UrlBuilder(
    val configProvider: ConfigProvider,
    private val localeManager: LocaleManager,
) {
    val cultureProvider: LocaleManager get() = localeManager

    fun urls() = getUrlConfig()

    /**
     * A null slug becomes an empty string, so the {slug} placeholder is replaced with nothing.
     */
    fun getSelectionUrl(slug: String?): String = getLocalizedSlugUrl(slug.orEmpty())

    fun getLocalizedBaseUrl(): String = getUrlConfig().photosUrl
        .replace(oldValue = "{culture}", newValue = localeManager.getCulture())

    /**
     * For a template like base/{culture}/{slug}, culture "it" and slug "foo", the result is
     * base/it/foo. Every occurrence of each placeholder is replaced.
     */
    fun getLocalizedSlugUrl(slug: String): String = getUrlConfig().selectionUrl
        .replace(oldValue = "{culture}", newValue = localeManager.getCulture())
        .replace(oldValue = "{slug}", newValue = slug)

    private fun getUrlConfig() = configProvider.getConfig().distribution

    fun getConfig() = getUrlConfig()
}
