/*
 * Carousel view that turns each bound category's VideoNewsUi list into LatestVideoItem rows. The
 * items share one NewsListener built on this view, and a row's click reports an entity to
 * newsClickListener.onStopped.
 */
package com.jalleria.home.video.views

import android.content.Context
import android.util.AttributeSet
import app.feed.mapper.StateListener
import app.home.items.LatestVideoItem
import app.home.videos.bindings.NewsListener
import app.news.ui.VideoNewsUi
import app.ui.carousel.CarouselItem
import app.ui.carousel.ItemCarouselView

class CategoryVideosLargeView(
    context: Context, attrs: AttributeSet?
) : ItemCarouselView<VideoNewsUi>(context, attrs, 0) {
    private val itemFactory = NewsListener(this)
    var newsClickListener: StateListener? = null
    /**
     * Replaces the whole adapter list on every bind. The click lambda reads newsClickListener when
     * the click happens, so a listener set after binding still takes effect, and a null listener
     * makes clicks do nothing.
     */
    override fun onItemBound(item: CarouselItem<VideoNewsUi>) = adapter.submitList(item.items.map {
        LatestVideoItem(
            vocabulary, it, newsClickListener = itemFactory
        ) { newsClickListener?.onStopped(it.item.entity) }
    })
}
