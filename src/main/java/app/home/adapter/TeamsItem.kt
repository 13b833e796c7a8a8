/*
 * List item that draws one of three row kinds (header, menu entry or team logo), chosen once by
 * the constructor that runs. Header and menu rows leave binding to ListItem.bind. Team rows only
 * cancel any pending Glide load on the logo view.
 */
package app.home.adapter

import app.list.ListItem
import app.calendar.holder.DayViewHolder
import app.databinding.TeamLogoBaseBinding
import app.home.news.HomeTeamsCategoryListener
import app.home.model.TeamLogoItem as HomeTeam
import app.logging3.CrashlyticsLog
import app.menu.MenuItemUI
import com.bumptech.glide.Glide
import com.jalleria.R

/**
 * One item type covers the header, menu and team rows; the constructor used fixes kind.
 */
class TeamsItem : ListItem<Any> {

    companion object {
        private const val HEADER = 0
        private const val MENU_ITEM = 1
        private const val TEAM = 2
    }

    val kind: Int

    /**
     * The same number is both the item id, as text, and the layout, so every header item has the
     * same id.
     */
    constructor() : super(2131624172.toString(), Unit, 2131624172) {
        kind = HEADER
    }

    constructor(item: MenuItemUI, listener: (Any?) -> Unit) : super(item.menuId, item, R.layout.list_item_menu_simple, listener) {
        kind = MENU_ITEM
    }

    constructor(item: HomeTeam, listener: HomeTeamsCategoryListener) : super(item.id, item, R.layout.home_teams_item_list_item, listener) {
        kind = TEAM
    }

    override fun bind(holder: DayViewHolder, position: Int) {
        when (kind) {
            TEAM -> {
                val binding = holder.binding as TeamLogoBaseBinding
                val logoView = binding.logoView
                // A RuntimeException from Glide is logged at debug level and not rethrown, so
                // binding never fails because of it.
                try {
                    val requestManager = Glide.with(logoView)
                    requestManager.clear(logoView)
                } catch (ex: RuntimeException) {
                    CrashlyticsLog.logDebug("Glide", ex.message.orEmpty())
                }
            }
            else -> super.bind(holder, position)
        }
    }
}
