package app.home.videos.bindings

import app.calendar.holder.ItemHolder
import app.home.videos.VideoCard
import com.jalleria.home.video.views.VideosImageView

/** A category card's click (VideosItem's row click gets the row's holder): opens the card's category through the row's listener. */
class VideoClickListener(private val view: VideosImageView) : (Any?) -> Unit {
    override fun invoke(holder: Any?) {
        val category = ((holder as ItemHolder<*>).item as VideoCard).category ?: return
        view.categoriesClickListener?.onCategoryClick(category)
    }
}
