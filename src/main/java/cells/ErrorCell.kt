package cells

import app.calendar.holder.DayViewHolder
import app.list.ListItem
import com.jalleria.R

/** The error row of a paged list: a tap on its retry button runs [onRetry]. */
class ErrorCell(private val onRetry: () -> Unit) : ListItem<Unit>("error_cell_id", Unit, R.layout.cell_error) {
    override fun bind(holder: DayViewHolder, position: Int) {
        holder.itemView.findViewById<android.view.View>(R.id.retry_button)!!.setOnClickListener { onRetry() }
    }
}
