package app.category

import com.jalleria.core.repositories.distribution.entities.ImageEntity

/**
 * Background, title, description and itemList are required; slug and all three links may be null.
 */
data class PromoEntity(
    val slug: String?,
    val background: ImageEntity,
    val title: String,
    val description: String,
    val firstButtonLink: LinkEntity?,
    val secondButtonLink: LinkEntity?,
    val defaultLink: LinkEntity?,
    val itemList: List<PromoItem>,
) {
    /** The names the promo tab reads: the slug as id, the two buttons' links, and the promo's own link (else its first button's). */
    val id: String get() = slug.orEmpty()
    val primaryLink: LinkEntity? get() = firstButtonLink
    val secondaryLink: LinkEntity? get() = secondButtonLink
    val link: LinkEntity? get() = defaultLink ?: firstButtonLink
}
