/*
 * Shows a search-result carousel of category videos, built the same way as the medium category
 * rows. Each bind wraps every VideoNewsUi in a CategoryVideoItem, recolours the title for the
 * current layout and then submits the list. Clicks forward the item's entity to newsClickListener.
 */
package com.jalleria.coremedia.corevideo.views

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import app.view.bridge.CategoryVideosSearchMediumNewsBridge
import app.ui.carousel.CarouselItem
import app.ui.carousel.ItemCarouselView
import com.jalleria.coremedia.R
import app.calendar.holder.ItemHolder
import app.feed.mapper.StateListener
import app.news.ui.VideoNewsUi
import app.livedata.FragmentUtils
import app.news.item.CategoryVideoItem

class CategoryVideosSearchMediumView : ItemCarouselView<VideoNewsUi> {

  var newsClickListener: StateListener? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

  /**
   * Reports true on every non-tablet layout and false on tablets, so the answer depends only on
   * screen layout.
   */
  override fun isOffline(): Boolean {
    return !FragmentUtils.isTabletLayout(context)
  }

  private val rowFactory = CategoryVideosSearchMediumNewsBridge(this)

  override fun onItemBound(item: CarouselItem<VideoNewsUi>) {
    val items = item.items().map {
      CategoryVideoItem(
          vocabulary,
          it,
          rowFactory,
          ItemClickHandler()
      )
    }
    val isTablet = FragmentUtils.isTabletLayout(context)
    // The colour is chosen again on every bind: accent on tablets, white elsewhere.
    val newsTagTextColor = if (isTablet)
      R.color.colorAccent
    else R.color.white
    binding.title.setTextColor(ContextCompat.getColor(context, newsTagTextColor))
    adapter.submitList(items)
  }

  private inner class ItemClickHandler: (Any?) -> Unit {
    override fun invoke(holder: Any?) {
      val entity = (holder as ItemHolder<*>).item as VideoNewsUi
      newsClickListener?.onStopped(entity.entity)
    }
  }

}
