/*
 * Turns a promo content item into a promo entity, passing slug, thumbnail image, texts, three
 * optional links and key-value items by position.
 */
package app.mapper

import app.category.LinkEntity
import app.category.PromoEntity
import app.category.PromoItem
import app.model4.ContentItem2

class PromoMapper(
    val imageMapper: ImageEntityMapper
) {
    fun mapPromo(promo: ContentItem2): PromoEntity {
        // Each of the three links is null when its field is absent; inside a link, missing text or
        // url becomes an empty string.
        return PromoEntity(
            promo.slug,
            imageMapper.toImageEntity(promo.thumbnail),
            promo.fields?.headline.orEmpty(),
            promo.fields?.description.orEmpty(),
            promo.fields?.callToAction1Link?.let {
                LinkEntity(it.displayText.orEmpty(), it.url.orEmpty())
            },
            promo.fields?.callToAction2Link?.let {
                LinkEntity(it.displayText.orEmpty(), it.url.orEmpty())
            },
            promo.fields?.url?.let {
                LinkEntity(it.displayText.orEmpty(), it.url.orEmpty())
            },
            promo.fields?.itemList?.map {
                PromoItem(it.key.orEmpty(), it.value.orEmpty())
            }.orEmpty()
        )
    }
}
