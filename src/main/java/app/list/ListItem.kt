package app.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.calendar.holder.DayViewHolder
import app.calendar.holder.ItemHolder

/**
 * One row of a binding list: the layout it inflates, the item bound to it (binding variable 1)
 * and the click action of the row.
 */
open class ListItem<T>(
    val uniqueId: String,
    val item: T,
    val layoutId: Int,
    val onClick: ((ItemHolder<T>) -> Unit)? = null
) {
    // the cells that name their key and item k and data (gallery rows, search cells)
    constructor(k: String, data: T, layoutId: Int) : this(k, data, layoutId, null)

    val data: T get() = item

    open val viewType: Int get() = layoutId

    var payloads: List<Any> = emptyList()

    // the row click as the list adapter calls it (cells keep their own clickListener: a view listener)
    val rowClickListener: (Context, DayViewHolder, Int) -> Unit = { context, holder, position ->
        onClick?.invoke(ItemHolder(context, holder, position, item))
    }

    // a layout that binds nothing (the loader row) gets a binding of its root
    open fun createViewHolder(viewType: Int, inflater: LayoutInflater?, parent: ViewGroup): DayViewHolder =
        DayViewHolder(DataBindingUtil.inflate(inflater ?: LayoutInflater.from(parent.context), layoutId, parent, false)
            ?: cells.PlainBinding(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)))

    fun createHolder(viewType: Int, inflater: LayoutInflater?, parent: ViewGroup): DayViewHolder =
        createViewHolder(viewType, inflater, parent)

    open fun bind(holder: DayViewHolder, position: Int) {}

    open fun unbind(holder: DayViewHolder) {}

    open fun onViewRecycled(holder: DayViewHolder) = unbind(holder)

    fun recycle(holder: DayViewHolder) = onViewRecycled(holder)

    open fun onViewAttached() {}

    open fun onViewDetached() {}

    open fun getChangePayload(oldItem: ListItem<*>): Any? = null
}
