package app.home.videos.bindings

import app.calendar.holder.DayViewHolder
import app.databinding.VideoListsBindingBase
import app.home.videos.HomeVideosPageUi
import app.list.ListItem
import com.jalleria.R
import com.jalleria.home.video.views.VideosPagerView

/**
 * One page of the videos pager (up to three videos, VideoListsBinding puts them in its three
 * rows); a tap on a row goes to the pager's listener as it is when the page is bound.
 */
class PageItem(data: HomeVideosPageUi, private val pager: VideosPagerView, id: String) :
    ListItem<HomeVideosPageUi>(id, data, R.layout.home_videos_pager_item_list_item) {

    override fun bind(holder: DayViewHolder, position: Int) {
        with(holder.binding as VideoListsBindingBase) {
            firstVideoList.newsClickListener = pager.newsClickListener
            secondVideoList.newsClickListener = pager.newsClickListener
            thirdVideoList.newsClickListener = pager.newsClickListener
        }
    }
}
