/*
 * Describes a list row that shows two content items side by side, one per half of the binding. The
 * item's view type comes from the first model's doubleViewType, and a tap reports the news items
 * at indices 0 and 1 to the first and second StateListener. On binding, each half receives its own
 * listener, and its share and favourite buttons get one handler per side.
 */
package news

import android.widget.ImageView
import android.widget.ToggleButton
import app.calendar.holder.DayViewHolder
import app.feed.mapper.StateListener
import app.list.ListItem as RxItem
import app.news.list.MultiSourceClickListener
import app.news.ui.ContentItem
import com.renrovo.divamobilelib.ui.AdditionalInfo.ListClickListener
import com.jalleria.news.R
import app.databinding2.SquareNewsListsBinding as NewsDoubleListItemBinding

class NewsDoubleListAdapter(model: List<ContentItem>,
                            newsClickListener1: StateListener,
                            newsClickListener2: StateListener) :
        RxItem<List<ContentItem>>(model.firstOrNull()!!.doubleViewType,
                                  model,
                                  R.layout.news_double_list_item,
                                  onClick = {
                                      model[0]?.let { newsClickListener1.onStopped(it.newsItem) }
                                      model[1]?.let { newsClickListener2.onStopped(it.newsItem) }
                                  }) {

    private val leftClickListener = newsClickListener1
    val rightClickListener = newsClickListener2
    // the left half's listener, as ListClickListener kind 1 reads it
    val newsClickListener get() = leftClickListener

    // Every change yields this same payload, whatever the other item holds.
    override fun getChangePayload(post: RxItem<*>) = "IS_FAVORITE"

    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as NewsDoubleListItemBinding
        with(binding.leftList) {
            // Inside with, this assigns the left list view's own newsClickListener, because the
            // adapter's property of that name is read-only.
            newsClickListener = leftClickListener
            val favoriteClickListener = leftFavoriteHandler
            // The !! throws if either half's layout lacks these ids.
            findViewById<ImageView>(R.id.share_button)!!.setOnClickListener(favoriteClickListener)
            findViewById<ToggleButton>(R.id.favourite_button)!!.setOnClickListener(favoriteClickListener)
        }

        with(binding.rightList) {
            newsClickListener = rightClickListener
            val favoriteClickListener = rightFavoriteHandler
            findViewById<ImageView>(R.id.share_button)!!.setOnClickListener(favoriteClickListener)
            findViewById<ToggleButton>(R.id.favourite_button)!!.setOnClickListener(favoriteClickListener)
        }
    }

    private val leftFavoriteHandler = ListClickListener(1, this, model)
    private val rightFavoriteHandler = MultiSourceClickListener(2, model, this)
    
}
