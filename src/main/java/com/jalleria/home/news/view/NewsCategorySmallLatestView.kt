/*
 * Binds a carousel of news as SmallLatestNewsItem rows sharing one listener, with each row click
 * sending its entity to newsClickListener.onStopped. Unlike the other carousels, it hides its
 * header and footer.
 */
package com.jalleria.home.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isVisible
import app.ui.carousel.CarouselItem
import app.ui.carousel.ItemCarouselView
import com.jalleria.R
import app.news.ui.ContentItem
import app.home.news.NewsCategorySmallLatestListener
import app.news.list.SmallLatestNewsItem
import app.feed.mapper.StateListener

class NewsCategorySmallLatestView(context: Context, attrs: AttributeSet?) :
    ItemCarouselView<ContentItem>(context, attrs, 0) {

    private val listener = NewsCategorySmallLatestListener(this)

    var newsClickListener: StateListener? = null

    init {
        // The superclass init has already run, so these views exist if its layout has them. The
        // safe calls skip any that are absent, which leaves a carousel with no header or footer.
        findViewById<View>(R.id.carouselHeader)?.isVisible = false
        findViewById<View>(R.id.footerContainer)?.isVisible = false
    }

    override fun onItemBound(item: CarouselItem<ContentItem>) {
        val videosItem = item.items.map { SmallLatestNewsItem(it, listener) { itemHolder ->
            newsClickListener?.onStopped(itemHolder.item.entity)
        } }
        adapter.submitList(videosItem)
    }
}
