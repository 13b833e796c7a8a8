/*
 * Binds a list of ContentItem into the carousel adapter as SearchNewsLandItem rows that share one
 * ItemPresenter; a click on a row passes the item's entity to newsClickListener.onStopped and does
 * nothing while no listener is set.
 */
package com.jalleria.coremedia.corenews.views

import android.content.Context
import android.util.AttributeSet
import app.ui.carousel.ListCarouselView
import app.feed.mapper.StateListener
import app.news.list.SearchNewsLandItem
import presenter.ItemPresenter
import app.news.ui.ContentItem

class NewsLandView(context: Context, attrs: AttributeSet?) : ListCarouselView<ContentItem>(context, attrs, 0) {
    private val itemPresenter = ItemPresenter(this)
    var newsClickListener: StateListener? = null
    override fun onItemsBound(items: List<ContentItem>) {
        adapter.submitList(items.map { SearchNewsLandItem(it,itemPresenter) { state ->

            newsClickListener?.onStopped(state.item.entity)

        } })
    }
}
