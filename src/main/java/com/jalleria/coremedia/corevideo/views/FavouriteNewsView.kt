/*
 * Shows favourite content items as a vertical list, or as a two-column grid in landscape layouts.
 * Each bind wraps every ContentItem in a FavoriteNewsItem sharing one row factory, and clicks pass
 * the item's entity to newsClickListener.
 */
package com.jalleria.coremedia.corevideo.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.view.bridge.FavouriteNewsBridge
import app.ui.carousel.CarouselItem
import app.ui.carousel.ItemCarouselView
import com.jalleria.coremedia.R
import app.news.list.FavoriteNewsItem
import app.calendar.holder.ItemHolder
import app.feed.mapper.StateListener
import app.news.ui.ContentItem
import app.livedata.FragmentUtils
import app.ui.dpToPx

class FavouriteNewsView : ItemCarouselView<ContentItem> {

  var newsClickListener: StateListener? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
    // The safe call skips this step when the layout has no view with the title id.
    findViewById<TextView>(R.id.title)?.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
    // The layout manager is fixed at construction, so a layout change shows up only in a newly
    // created view.
    binding.recyclerView.layoutManager = if (FragmentUtils.isLandscapeLayout(context))
      GridLayoutManager(context, 2) else
      LinearLayoutManager(context)
    (binding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = context.dpToPx(14f).toInt()
  }

  private val rowFactory = FavouriteNewsBridge(this)

  override fun onItemBound(item: CarouselItem<ContentItem>) {
    val newsItems = item.items().map { FavoriteNewsItem(it, rowFactory, ItemClickHandler()) }
    // An empty result is submitted as null rather than as an empty list.
    adapter.submitList(if (newsItems.isEmpty()) null else newsItems)
  }

  private inner class ItemClickHandler: (Any?) -> Unit {
    override fun invoke(holder: Any?) {
      // The casts throw unless the holder is an ItemHolder whose item is a ContentItem.
      val entity = (holder as ItemHolder<*>).item as ContentItem
      newsClickListener?.onStopped(entity.entity)
    }
  }

}
