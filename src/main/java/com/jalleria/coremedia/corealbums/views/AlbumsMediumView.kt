/*
 * A carousel of album news that picks its title colour and shows or hides its more button by
 * whether the tablet layout is active. It then fills its adapter with one AlbumMediumAdapter row
 * per item, and all the rows share a single AlbumsNewsForwarder built around this view.
 */
package com.jalleria.coremedia.corealbums.views

import app.albums.adapters.AlbumMediumAdapter
import albums.AlbumsNewsForwarder
import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.carousel.CarouselItem
import app.ui.carousel.ItemCarouselView
import app.livedata.FragmentUtils.isTabletLayout
import app.feed.mapper.StateListener
import app.news.ui.AlbumNewsUi
import com.jalleria.R

class AlbumsMediumView(context: Context, attrs: AttributeSet?) :
    ItemCarouselView<AlbumNewsUi>(context, attrs, 0) {
    private val itemClickHandler = AlbumsNewsForwarder(this)
    var newsClickListener: StateListener? = null
    override fun isOffline(): Boolean {
        return !isTabletLayout(context)
    }

    override fun onItemBound(item: CarouselItem<AlbumNewsUi>) {
        if (isTabletLayout(context)) {
            binding.title.setTextColor(ContextCompat.getColor(context, R.color.player_list_text))
        } else {
            binding.title.setTextColor(ContextCompat.getColor(context, R.color.albums_carousel_title))
        }
        // isOffline is true only when the tablet layout is off, so the more button shows on phones
        // and hides on tablets.
        binding.more.isVisible = isOffline()
        adapter.submitList(item.items.map { AlbumMediumAdapter(itemClickHandler, it) })
    }
}
