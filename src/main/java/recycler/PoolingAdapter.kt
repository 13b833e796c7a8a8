/*
 * Dispatcher that gives one shared RecycledViewPool to each created item view that implements
 * PoolHolder, so all such views use the same pool instance.
 */
package recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.calendar.holder.DayViewHolder
import app.dispatch2.PooledDispatcher
import recycler.PoolHolder as PlaybackValues

class PoolingAdapter : PooledDispatcher(true) {
    val pool = RecyclerView.RecycledViewPool()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        (holder.itemView as? PlaybackValues)?.setPool(pool)
        return holder
    }
}
