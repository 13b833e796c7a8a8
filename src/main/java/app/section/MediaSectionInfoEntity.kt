/*
 * Describes a media carousel section: its template, category, optional count and skip, CTA colours
 * and background video name. mediaType falls back to UNKNOWN when it is omitted.
 */
package app.section

import app.category.CategoryEntity

data class MediaSectionInfoEntity(
    override val id: String,
    override val isHeader: Boolean,
    val template: CarouselType,
    val count: Int?,
    val skip: Int?,
    val category: CategoryEntity,
    val titleFirst: Boolean,
    val mediaType: MediaType = MediaType.UNKNOWN,
    val ctaPrimaryColor1: String?,
    val ctaAccentColor1: String?,
    val ctaPrimaryColor2: String?,
    val ctaAccentColor2: String?,
    val backgroundMp4VideoName: String?
) : SectionInfo()
