/*
 * Holds one media feed item's metadata, with a default for every field. withLocale returns a copy
 * whose title and description come from a matching translation when one exists.
 */
package app.model2

import java.util.Date

data class MRSSModel(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val label: String = "",
    val live: Boolean? = null,
    val is360: Boolean = false,
    val mode360: ProjectionType = ProjectionType.MONOSCOPIC,
    val link: String = "",
    val videoImage: String? = null,
    val videoThumbnail: String? = null,
    val pubDate: Date? = null,
    val translations: List<Translation> = emptyList(),
    val adBadge: Boolean = false,
    val ccBadge: Boolean = false
) {

    fun withLocale(locale: String ): MRSSModel {

        // Language codes compare case-insensitively, so "EN" matches "en". When several match, the
        // first in the list wins.
        val translation  = translations.firstOrNull { it.languageCode.equals(locale, ignoreCase = true)  }
        // Title and description fall back separately: a translation with a null title still
        // supplies its description.
        val t = translation?.title ?: title
        val d = translation?.description ?: description

        return  this.copy(title = t, description = d)

    }
}
