package app.home.adapter

import android.text.TextWatcher
import android.view.View
import app.list.ListItem
import app.calendar.holder.DayViewHolder
import app.databinding.SearchFieldBaseBinding
import com.jalleria.R

class SearchBarItem(
        val textWatcher: TextWatcher?,
        val keyListener: View.OnKeyListener?,
        data: String
) : ListItem<String>("BottomSearchBar", data, R.layout.home_search_item) {

    /**
     * setOnKeyListener replaces any earlier key listener; either listener may be null. The item bound to
     * this view before (the adapter's tag) takes its watcher back, so a rebound field keeps one watcher.
     */
    override fun bind(holder: DayViewHolder, viewType: Int) {
        val binding = holder.binding as SearchFieldBaseBinding
        with(binding.searchEditText) {
            setOnKeyListener(this@SearchBarItem.keyListener)
            (holder.itemView.getTag(R.id.rootView) as? SearchBarItem)?.let { removeTextChangedListener(it.textWatcher) }
            addTextChangedListener(textWatcher)
        }
    }
}
