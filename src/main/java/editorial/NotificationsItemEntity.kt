/*
 * Holds one editorial notification setting (a title, a category and an on/off flag) and maps its
 * category to a fixed string key.
 */
package editorial

data class NotificationsItemEntity(
    @JvmField val title: String,
    val type: EditorialType,
    val isEnabled: Boolean
) {

    enum class EditorialType {
        MATCH,
        NEWS,
        VIDEOS,
        PROMO,
        IMPORTANT
    }

    /**
     * Keys do not follow the enum names: VIDEOS gives a singular key and IMPORTANT a stadium-promo
     * key.
     */
    fun getEditorialKey() = when (type) {
        EditorialType.MATCH -> "editorial_matches"
        EditorialType.NEWS -> "editorial_news"
        EditorialType.VIDEOS -> "editorial_video"
        EditorialType.PROMO -> "editorial_promo"
        EditorialType.IMPORTANT -> "editorial_stadium_promo"
    }
}
