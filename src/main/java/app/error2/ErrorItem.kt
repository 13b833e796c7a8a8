package app.error2

import app.list.ListItem
import app.calendar.holder.DayViewHolder
import app.livedata.ThunkLambda
import coreui.databinding.CommonIncludeErrorBinding

/**
 * The fixed id gives every error row the same identity.
 */
class ErrorItem(onRetry: ThunkLambda) : ListItem<Unit>("error_cell_id", Unit, 2131624002) {
    val onRetry: () -> Unit = onRetry

    override fun bind(holder: DayViewHolder, viewType: Int) {
        val binding = holder.binding as CommonIncludeErrorBinding
        with(binding) {
            // Each bind sets a new click listener, replacing the earlier one.
            retryView.setOnClickListener { onRetry.invoke() }
        }
    }
}
