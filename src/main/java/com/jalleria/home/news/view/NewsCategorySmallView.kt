/*
 * Maps each content entry of a bound carousel item to a NewsCategoryItem that shares one
 * NewsCategorySmallListener, then submits them to replace the previous list. A row click forwards
 * its entity to newsClickListener.onStopped if a listener is set.
 */
package com.jalleria.home.news.view

import android.content.Context
import android.util.AttributeSet
import app.ui.carousel.CarouselItem
import app.ui.carousel.ItemCarouselView
import app.home.items2.NewsCategoryItem
import app.news.ui.ContentItem
import app.home.news.NewsCategorySmallListener
import app.feed.mapper.StateListener

class NewsCategorySmallView(context: Context, attrs: AttributeSet?) :
    ItemCarouselView<ContentItem>(context, attrs, 0) {

    private val listener = NewsCategorySmallListener(this)

    var newsClickListener: StateListener? = null

    override fun onItemBound(item: CarouselItem<ContentItem>) {
        val videosItem = item.items.map { NewsCategoryItem(it, listener) { holder ->
            newsClickListener?.onStopped(holder.item.entity)
        } }
        adapter.submitList(videosItem)
    }
}
