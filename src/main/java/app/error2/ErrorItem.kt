/*
 * Shows the shared error layout as one list row with the fixed id error_cell_id, and runs the
 * given retry callback each time its retry view is clicked.
 */
package app.error2

import app.list.ListItem
import app.calendar.holder.DayViewHolder
import app.livedata.ThunkLambda
import coreui.databinding.CommonIncludeErrorBinding
import com.jalleria.R

class ErrorItem(onRetry: ThunkLambda) : ListItem<Unit>("error_cell_id", Unit, R.layout.common_include_error) {
    val onRetry: () -> Unit = onRetry

    override fun bind(holder: DayViewHolder, viewType: Int) {
        val binding = holder.binding as CommonIncludeErrorBinding
        with(binding) {
            retryView.setOnClickListener { onRetry.invoke() }
        }
    }
}
