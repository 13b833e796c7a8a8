package app.dispatch2

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListAdapter
import app.calendar.holder.DayViewHolder
import app.calendar.holder.ItemHolder
import app.clicks.ViewClickHandler
import app.list.ListItem

/**
 * The `BaseBindingAdapter` class is a custom implementation for a RecyclerView adapter that uses
 * a generic data type `DATA`. It provides an abstraction for binding view holders and includes
 * click handling through a shared click listener.
 *
 * @property emptyCallback A lambda function that doesn't do anything.
 * @property clickable A boolean that indicates if the items in the list get the click listener.
 * @property selectable A boolean that indicates if an item's root view is clickable only when the
 * item has a click action.
 * @property clickListener A listener that handles click events for the items in the list.
 */
abstract class BaseBindingAdapter<DATA>(callback: AsyncDifferConfig<DATA>) : ListAdapter<DATA, DayViewHolder>(callback) {
    open val emptyCallback: (ItemHolder<*>) -> Unit = {}

    open val clickable = true

    open val selectable = false

    val clickListener = ViewClickHandler(this, 21)

    /**
     * Function that binds the item to the view holder.
     * @property holder The view holder that will be bound to the item.
     * @property position The position of the item in the list.
     */
    abstract fun bindHolder(holder: DayViewHolder, position: Int)

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        bindHolder(holder, position)
        // With clickable false, no tag or listener is set here.
        if (clickable) bindClickListeners(holder, position)
        holder.binding.executePendingBindings()
    }

    fun bindClickListeners(holder: DayViewHolder, position: Int) {
        holder.itemView.apply {
            // One clickListener instance is shared by every row; the holder itself is set as the
            // view's tag.
            setTag(holder)
            setOnClickListener(clickListener)
            // With selectable, the root is clickable only when the item has an onClick. DATA must
            // be a ListItem here, or the cast throws ClassCastException.
            if (selectable) holder.binding.root.isClickable =
                (getItem(position) as ListItem<*>).onClick != null
        }
    }

    public override fun getItem(position: Int): DATA = currentList[position]
}
