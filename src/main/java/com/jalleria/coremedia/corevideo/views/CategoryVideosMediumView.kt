/*
 * Shows a carousel of video news as category rows. When the base carousel binds an item, each
 * VideoNewsUi is wrapped in a CategoryVideoItem that shares one row factory and gets its own click
 * handler, and the list goes to the adapter.
 */
package com.jalleria.coremedia.corevideo.views

import android.content.Context
import android.util.AttributeSet
import app.view.bridge.CategoryVideosMediumNewsBridge
import app.ui.carousel.CarouselItem
import app.ui.carousel.ItemCarouselView
import app.calendar.holder.ItemHolder
import app.feed.mapper.StateListener
import app.news.ui.VideoNewsUi
import app.livedata.FragmentUtils
import app.news.item.CategoryVideoItem

class CategoryVideosMediumView : ItemCarouselView<VideoNewsUi> {

  var newsClickListener: StateListener? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
    // On tablet layouts the carousel title is shown in capitals; other layouts keep the title's
    // own casing.
    if (FragmentUtils.isTabletLayout(context)) {
      binding.title.isAllCaps = true
    }
  }

  private val rowFactory = CategoryVideosMediumNewsBridge(this)

  override fun onItemBound(item: CarouselItem<VideoNewsUi>) {
    adapter.submitList(item.items().map {
      CategoryVideoItem(
          vocabulary,
          it,
          rowFactory,
          ItemClickHandler()
      )
    })
  }

  private inner class ItemClickHandler: (Any?) -> Unit {
    override fun invoke(holder: Any?) {
      // The holder must be an ItemHolder whose item is a VideoNewsUi, or the casts throw; clicks
      // are dropped while newsClickListener is null.
      val entity = (holder as ItemHolder<*>).item as VideoNewsUi
      newsClickListener?.onStopped(entity.entity)
    }
  }

}
