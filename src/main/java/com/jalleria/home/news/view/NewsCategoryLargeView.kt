/*
 * Binds a carousel of news as LatestNewsItem rows that all share one NewsCategoryLargeListener. A
 * row click sends its entity to newsClickListener.onStopped, which is read at click time and so
 * may be set after binding.
 */
package com.jalleria.home.news.view

import android.content.Context
import android.util.AttributeSet
import app.ui.carousel.CarouselItem
import app.ui.carousel.ItemCarouselView
import app.news.ui.ContentItem
import app.home.news.NewsCategoryLargeListener
import app.news.list.LatestNewsItem
import app.feed.mapper.StateListener

class NewsCategoryLargeView(context: Context, attrs: AttributeSet?) :
    ItemCarouselView<ContentItem>(context, attrs, 0) {

    private val listener = NewsCategoryLargeListener(this)

    var newsClickListener: StateListener? = null

    override fun onItemBound(item: CarouselItem<ContentItem>) {
        val videosItem = item.items.map { LatestNewsItem(it, listener) { itemHolder ->
            newsClickListener?.onStopped(itemHolder.item.entity)
        } }
        adapter.submitList(videosItem)
    }
}
