/*
 * Opens the given link through the web utilities obtained for the wrapped promo view, passing null
 * for both remaining arguments.
 */
package app.match.detail

import com.jalleria.home.calendar.views.CalendarPromoItemView

class PromoLinkOpenerA(private val view: CalendarPromoItemView) : (String) -> Unit {
    override fun invoke(link: String) {
        CalendarPromoItemView.webUtilsOf(view).openLink(link, null, null)
    }
}
