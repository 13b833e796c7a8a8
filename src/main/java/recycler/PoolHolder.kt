package recycler

import androidx.recyclerview.widget.RecyclerView

/** A view whose inner list can share a view pool with other lists. */
interface PoolHolder {
    fun setPool(pool: RecyclerView.RecycledViewPool)
}
