/*
 * Spinner adapter that shows each entry of its mutable items list as the text of a TextView.
 * Collapsed rows and drop-down rows use separate layouts. Callers fill items directly, so any
 * change has to be announced through the usual BaseAdapter notification for the spinner to redraw.
 */
package app.trackselect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.jalleria.R

class LanguageAdapter(context: Context) : BaseAdapter() {
    val itemLayoutId = R.layout.track_row_language
    val dropDownLayoutId = R.layout.track_row_language_drop_down
    val inflater = LayoutInflater.from(context)
    val items = arrayListOf<CharSequence>()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is reused as it is, so both row layouts must have a TextView as
        // their root or the cast below fails.
        val text = convertView ?: inflater.inflate(itemLayoutId, parent, false)
        (text as TextView).text = items[position]
        return text
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val text = convertView ?: inflater.inflate(dropDownLayoutId, parent, false)
        (text as TextView).text = items[position]
        return text
    }

    override fun getItem(position: Int) = items[position]
    /**
     * The row's position doubles as its id, so ids are only stable while items keeps its order.
     */
    override fun getItemId(position: Int) = position.toLong()
    override fun getCount() = items.size
}
