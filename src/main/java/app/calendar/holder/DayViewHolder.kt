/*
 * Holds a data binding for a RecyclerView item, whose root serves as the item view and supplies
 * its context.
 */
package app.calendar.holder

import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class DayViewHolder(
        val binding: ViewDataBinding
) : RecyclerView.ViewHolder(binding.root) {
    val context: Context
        get() = itemView.context
}
