/*
 * Turns an optional sponsor model into a sponsor entity.
 */
package app.mapper

import app.category.SponsorEntity
import app.model4.SponsorModel

class SponsorMapper(
    val imageMapper: ImageEntityMapper
) {
    fun mapSponsor(sponsor: SponsorModel?): SponsorEntity? {
        // An entity is built even for a null sponsor, with its text fields then null.
        return SponsorEntity(
            backgroundColor = sponsor?.fields?.backgroundColor,
            poweredByDark = sponsor?.fields?.poweredByDark,
            imageEntity = imageMapper.toImageEntity(sponsor?.thumbnail),
            link = sponsor?.fields?.link,
            name = sponsor?.fields?.name
        )
    }
}
