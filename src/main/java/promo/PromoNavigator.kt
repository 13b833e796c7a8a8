package promo

/** Where the promo cells and the promo tab's swipe up send a promo link (PromoViewModel). */
interface PromoNavigator {
    fun navigate(link: String?, title: String?, source: Boolean)

    /** The swipe up's form: a link with no title. */
    fun navigate(link: String?, source: Boolean) = navigate(link, null, source)
}
