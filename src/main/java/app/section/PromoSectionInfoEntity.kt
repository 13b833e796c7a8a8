package app.section

/** A landing page's promo section: the promo's slug, title and image. */
data class PromoSectionInfoEntity(
    override val id: String,
    val title: String?,
    val image: String?,
    val slug: String?,
) : SectionInfo() {
    override val isHeader: Boolean = false
}
