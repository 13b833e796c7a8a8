/*
 * Passes a clicked holder's category to the view's listener, if set; the item must be a
 * TeamLogoItem or the cast throws.
 */
package app.home.news

import app.calendar.holder.ItemHolder
import app.home.model.TeamLogoItem as CategoryItem
import com.jalleria.home.news.view.HomeTeamsView

class HomeTeamsCategoryListener(private val view: HomeTeamsView) : (ItemHolder<Any>) -> Unit {
    override fun invoke(holder: ItemHolder<Any>) {
        view.categoryClickListener?.onCategoryClick((holder.item as CategoryItem).category)
    }
}
