/*
 * Shows a carousel of videos built from FavoriteVideoItem rows that share one row factory, and
 * sends clicks to newsClickListener with the item's entity.
 */
package com.jalleria.coremedia.corevideo.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import app.view.bridge.VideoViewNewsBridge
import app.ui.carousel.CarouselItem
import app.ui.carousel.ItemCarouselView
import com.jalleria.coremedia.R
import app.calendar.holder.ItemHolder
import app.feed.mapper.StateListener
import app.news.ui.VideoNewsUi
import app.news.item.FavoriteVideoItem

class VideoView : ItemCarouselView<VideoNewsUi> {

  var newsClickListener: StateListener? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
    // The non-null assertion throws at construction if the inflated layout has no carouselTitle
    // view.
    findViewById<TextView>(R.id.carouselTitle)!!.text = vocabulary.translate("jcom_seeMore").text
  }

  private val rowFactory = VideoViewNewsBridge(this)

  override fun onItemBound(item: CarouselItem<VideoNewsUi>) {
    val items = item.items().map {
      FavoriteVideoItem(
          vocabulary,
          it,
          rowFactory,
          ItemClickHandler()
      )
    }
    // An empty list is submitted as null rather than as an empty list.
    adapter.submitList(if (items.isEmpty()) null else items)
  }

  private inner class ItemClickHandler: (Any?) -> Unit {
    override fun invoke(holder: Any?) {
      // The casts throw unless the holder is an ItemHolder wrapping a VideoNewsUi.
      val entity = (holder as ItemHolder<*>).item as VideoNewsUi
      newsClickListener?.onStopped(entity.entity)
    }
  }

}
