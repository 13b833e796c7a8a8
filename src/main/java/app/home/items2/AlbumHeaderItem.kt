/*
 * Turns an album header model into a list row whose id is the layout resource number as a string,
 * so every instance shares one id. bind only hands the two stored listeners to the row's header
 * view.
 */
package app.home.items2

import app.R
import app.calendar.holder.DayViewHolder
import app.databinding.AlbumHeaderBinding
import app.list.ListItem
import app.feed.mapper.StateListener
import app.home.model.AlbumHeaderItemUI
import app.home.model.HeaderItemUI
import app.home2.AlbumActionHandler
import app.news3.HomeNewsView

class AlbumHeaderItem(album: AlbumHeaderItemUI, newsClickListener: HomeNewsView, arrowClickListener: HomeNewsView) :
        ListItem<HeaderItemUI>(R.layout.home_album_header_list_item.toString(), album, R.layout.home_album_header_list_item) {

    private val newsClickListener: StateListener = newsClickListener
    private val arrowClickListener: AlbumActionHandler = arrowClickListener

    /**
     * Throws ClassCastException if the holder's binding is not an AlbumHeaderBinding; both
     * listeners come from HomeNewsView but are kept as the narrower types the header view takes.
     */
    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as AlbumHeaderBinding
        val click = arrowClickListener
        val view = binding.headerView
        view.arrowClickListener = click
        view.newsClickListener = newsClickListener
    }

}
