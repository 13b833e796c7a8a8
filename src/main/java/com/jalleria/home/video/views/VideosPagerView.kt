/*
 * Carousel view that turns each bound HomeVideosPageUi's items into PageItem pages, each built on
 * this view.
 */
package com.jalleria.home.video.views

import android.content.Context
import android.util.AttributeSet
import app.feed.mapper.StateListener
import app.home.videos.HomeVideosPageUi
import app.home.videos.bindings.PageItem
import app.ui.carousel.CarouselItem
import app.ui.carousel.ItemCarouselView

class VideosPagerView(
    context: Context, attrs: AttributeSet?
) : ItemCarouselView<HomeVideosPageUi>(context, attrs, 0) {
    var newsClickListener: StateListener? = null
    override fun onItemBound(item: CarouselItem<HomeVideosPageUi>) {
        // Each page receives its position as a string key; three items give "0", "1" and "2".
        this.adapter.submitList(item.items.mapIndexed { index, any ->
            PageItem(any, this, index.toString())
        })
    }
}
