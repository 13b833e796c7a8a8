/*
 * Wraps one of four kinds of home data in a single ListItem<Any>: a sponsor badge, a content item,
 * a notifications title or a value label. Each constructor records a type code from 0 to 3, and
 * bind switches on that code. Content rows get fonts and text colors chosen by position. The promo
 * row is hidden in landscape on screens that are not large. Types 2 and 3 fall through to
 * ListItem's default bind.
 */
package home.calendar.adapter

import android.view.View
import android.widget.TextView
import app.calendar.holder.DayViewHolder
import app.calendar.ui.HomeSponsorsUi as BadgeIcon
import app.list.ItemClickListener
import app.list.ListItem
import app.livedata.FragmentUtils
import app.news.ui.ContentItem
import app.notifications.ui.NotificationsMainItemUI as NotificationsTitleItem
import androidx.core.content.res.ResourcesCompat
import app.ui.dpToPxInt
import app.ui.model.ValueLabel
import com.jalleria.home.R
import app.databinding.AbstractCalendarPromoItemBinding as HomeCalendarPromoListItemBinding
import app.databinding.InfoTextBinding as HomeNewsListItemListItemBinding

class HomeListItem : ListItem<Any> {
    // Tells which constructor built the item and so how it is bound
    val type: Int

    /**
     * Type 0. The unique id is the layout id as text, so all badge items share one id.
     */
    constructor(badge: BadgeIcon) : super(R.layout.home_calendar_promo_list_item.toString(), badge, R.layout.home_calendar_promo_list_item) {
        type = 0
    }

    /**
     * Type 1. The item is keyed by the content's id, and this is the only constructor that passes
     * a click listener.
     */
    constructor(data: ContentItem, itemClickListener: ItemClickListener) : super(data.id, data, R.layout.home_news_list_item_list_item, itemClickListener) {
        type = 1
    }
    /**
     * Type 2. The item is keyed by its title, so two headers with equal titles get equal ids.
     */
    constructor(item: NotificationsTitleItem) : super(item.title, item, R.layout.notifications_fragment_header, null) {
        type = 2
    }

    /**
     * Type 3. Like type 0, all value labels share the layout id as their unique id.
     */
    constructor(valueLabel: ValueLabel) : super(R.layout.value_label.toString(), valueLabel, R.layout.value_label) {
        type = 3
    }

    override fun bind(holder: DayViewHolder, position: Int) {
        // Types 0 and 1 replace super.bind entirely, so only types 2 and 3 reach ListItem's
        // default binding.
        when (type) {
            1 -> {
                val infoTextBinding: HomeNewsListItemListItemBinding = holder.binding as HomeNewsListItemListItemBinding
                val value: TextView = infoTextBinding.valueText
                val subtitle: TextView = infoTextBinding.subtitleText

                // The row at position 0 gets the primaryText color and semibold fonts. Every later
                // position gets primary_color, a regular value font and an italic subtitle.
                if (position == 0) {
                    subtitle.setTextColor(dpToPxInt(holder.context, R.color.primaryText))
                    subtitle.setTypeface(ResourcesCompat.getFont(holder.context, R.font.titillium_web_semibold))
                    value.setTypeface(ResourcesCompat.getFont(holder.context, R.font.teko_semibold))

                } else {
                    subtitle.setTextColor(dpToPxInt(holder.context, R.color.primary_color))
                    value.setTypeface(ResourcesCompat.getFont(holder.context, R.font.titillium_web_regular))
                    subtitle.setTypeface(ResourcesCompat.getFont(holder.context, R.font.titillium_web_semibold_italic))
                }
            }
            0 -> {
                var binding: HomeCalendarPromoListItemBinding = (holder.binding)as HomeCalendarPromoListItemBinding

                // The promo is hidden only when the layout is landscape and the screen is not
                // large. For example, a landscape phone hides it, while a landscape large screen
                // shows it.
                if(FragmentUtils.isLandscapeLayout(holder.context) && !FragmentUtils.isLargeScreen(holder.context))  {
                    binding.promoView.setVisibility(View.GONE)
                }
            }
            else -> {
                super.bind(holder, position)
            }
        }
    }


}
