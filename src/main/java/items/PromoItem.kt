package items

import app.category.PromoEntity

/**
 * One page of the promo tab: the promo (content) with its section's texts and links, where the page
 * stands in the home pager, and the cell's look. PromoViewModel builds it; its cell PromoItemAdapter
 * (promodata.PlayerState), the cell's bindings (player.PlayerState, app.ui.PlayerState) and
 * PromoFragment's swipe-up read it. The title and subtitle colours come from the promo's item list
 * (keys titleBackgroundColor, titleTextColor, subtitleBackgroundColor, subtitleTextColor, hex
 * without '#'); a set title background highlights the title.
 */
data class PromoItem(
    val id: String,
    val imageUrl: String?,
    val hasPrimaryLink: Boolean,
    val primaryUrl: String?,
    val hasSecondaryLink: Boolean,
    val secondaryUrl: String?,
    val currentIndex: Int,
    val sectionCount: Int,
    val visible: Boolean,
    val landingTitle: String,
    val content: PromoEntity,
    val title: String,
    val subtitle: String,
    val infoText: String,
    val ctaLabel: String,
    val mediaUrl: String,
    val label: String
) {
    /** The promo video, played in the cell when there is one. */
    val videoUrl: String get() = mediaUrl

    val showInfo: Boolean get() = infoText.isNotEmpty()

    /** A swipe up opens the promo's link when it has one. */
    val isSwipeUpEnabled: Boolean get() = !content.link?.url.isNullOrEmpty()

    val titleBackgroundColor: String get() = style("titleBackgroundColor")
    val titleTextColor: String get() = style("titleTextColor")
    val subtitleBackgroundColor: String get() = style("subtitleBackgroundColor")
    val subtitleTextColor: String get() = style("subtitleTextColor")
    val titleIsHighlighted: Boolean get() = titleBackgroundColor.isNotEmpty()

    private fun style(key: String): String = content.itemList.firstOrNull { it.key == key }?.value.orEmpty()
}
