package app.diff

import androidx.recyclerview.widget.DiffUtil
import app.list.ListItem

/** Diffs list rows: the same row by uniqueId, the same contents by the bound item; the change payload is the row's own. */
class ItemDiffCallback<T : ListItem<*>> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem.uniqueId == newItem.uniqueId

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem.item == newItem.item

    override fun getChangePayload(oldItem: T, newItem: T): Any? = newItem.getChangePayload(oldItem)
}
