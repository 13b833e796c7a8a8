/*
 * List item for header, menu and video-card rows, with its kind fixed by the constructor that is
 * called. Only video rows bind differently: they clear any Glide request on the card's image view.
 * Other rows defer to ListItem.bind.
 */
package app.home.adapter

import app.list.ListItem
import app.calendar.holder.DayViewHolder
import app.databinding.ImageCardBinding
import app.home.videos.VideoCard
import app.logging3.CrashlyticsLog
import app.menu.ItemClickListener
import app.menu.MenuItemUI
import app.menu.ItemClickListener as VideoListener
import com.bumptech.glide.Glide
import com.jalleria.R

/**
 * One item type covers the header, menu and video rows; the constructor used fixes kind.
 */
class VideosItem : ListItem<Any> {

    companion object {
        private const val HEADER = 0
        private const val MENU_ITEM = 1
        private const val VIDEO = 2
    }

    val kind: Int

    /**
     * The loading layout's id, turned into text, is also used as the item id, so all header items
     * share one id.
     */
    constructor() : super(R.layout.home_content_loading_list_item.toString(), Unit, R.layout.home_content_loading_list_item) {
        kind = HEADER
    }

    constructor(item: MenuItemUI, listener: ItemClickListener) : super(item.menuId, item, R.layout.list_item_menu_parent, listener) {
        kind = MENU_ITEM
    }

    /**
     * VideoListener is an alias of ItemClickListener, so this overload and the menu overload
     * differ only in the item's type.
     */
    constructor(item: VideoCard, listener: VideoListener) : super(item.id, item, R.layout.videos_images_item_list_item, listener) {
        kind = VIDEO
    }

    override fun bind(holder: DayViewHolder, position: Int) {
        when (kind) {
            VIDEO -> {
                val binding = holder.binding as ImageCardBinding
                val imageView = binding.imageView
                // A Glide failure is logged at debug level and not rethrown, so binding carries
                // on.
                try {
                    val requestManager = Glide.with(imageView)
                    requestManager.clear(imageView)
                } catch (ex: RuntimeException) {
                    CrashlyticsLog.logDebug("Glide", ex.message.orEmpty())
                }
            }
            else -> super.bind(holder, position)
        }
    }
}
