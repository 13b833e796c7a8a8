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
)
