package app.dispatch2

import com.jalleria.R
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import app.calendar.holder.DayViewHolder
import app.calendar.holder.ItemHolder
import app.list.ListItem

/**
 * The `MultiTypeAdapter` class is a subclass of `BaseBindingAdapter` that supports multiple view
 * types. It extends the functionality of `BaseBindingAdapter` by allowing for multiple types of
 * data items to be handled in a single RecyclerView.
 *
 * @property selectable A boolean that indicates if the item in the list is selectable.
 * @property inflater A lazily initialized LayoutInflater instance for inflating the item layout.
 * @property clickable A boolean that indicates if the item in the list is clickable.
 */
abstract class MultiTypeAdapter<DATA : ListItem<*>>(
    override val selectable: Boolean,
    callback: AsyncDifferConfig<DATA>
) : BaseBindingAdapter<DATA>(callback) {

    private lateinit var inflater: LayoutInflater
    override val clickable = true

    /** Each row runs its own click action (ListItem.onClick); otherwise onItemClick gets the row. */
    open val useItemClickListeners = true
    open val onItemClick: (ItemHolder<*>) -> Unit get() = emptyCallback

    private val viewTypes: SparseArray<DATA> = SparseArray()

    /**
     * Remembers one item per view type so onCreateViewHolder can ask it to build the holder. A
     * later item of the same type replaces the earlier one.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val viewType = item.viewType
        viewTypes.put(viewType, item)
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        // Created once from the first parent's context, then reused for every later holder.
        if (!::inflater.isInitialized) inflater = LayoutInflater.from(parent.context)
        return viewTypes[viewType].let {
            it.createHolder(viewType, inflater, parent)
        }
    }

    override fun bindHolder(holder: DayViewHolder, position: Int) {
        with(getItem(position)) {
            // 1 is the binding variable id of the bound item
            holder.binding.setVariable(1, this.item)
            bind(holder, position)
            holder.apply {
                // Tags the view with its bound item so the attach, detach and recycle callbacks
                // reach the item last bound to this view.
                itemView.setTag(R.id.rootView, getItem(position))
            }
        }
    }

    override fun onViewAttachedToWindow(
        holder: DayViewHolder
    ) {
        super.onViewAttachedToWindow(holder)
        (holder.itemView.getTag(R.id.rootView) as ListItem<*>).onViewAttached()
    }

    override fun onViewDetachedFromWindow(
        holder: DayViewHolder
    ) {
        super.onViewDetachedFromWindow(holder)
        (holder.itemView.getTag(R.id.rootView) as ListItem<*>).onViewDetached()
    }

    override fun onViewRecycled(holder: DayViewHolder) {
        super.onViewRecycled(holder)
        (holder.itemView.getTag(R.id.rootView) as ListItem<*>).recycle(holder)
    }

    /**
     * Payloads go on the item before delegating. The default three-argument bind calls the
     * two-argument one, so bind can read them.
     */
    override fun onBindViewHolder(
        holder: DayViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        (getItem(position) as ListItem<*>).payloads = payloads
        super.onBindViewHolder(holder, position, payloads)
    }

}
