/*
 * Base horizontal carousel: inflates a header with a title and see-more button above a horizontal
 * RecyclerView, connects that list to a shared PooledDispatcher adapter, and applies spacing,
 * padding and top margin from XML attributes. Assigning item fills in the title and the button
 * description, scrolls back to the stored selected entry and offset, and lets subclasses fill the
 * adapter through onItemBound. While the user scrolls, a listener writes the first visible entry's
 * key and pixel offset back into that same CarouselItem. Rebinding that item later therefore
 * restores the scroll position.
 */
package app.ui.carousel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import org.koin.core.context.GlobalContext
import app.dispatch2.PooledDispatcher
import app.livedata.FragmentUtils
import app.livedata.disableChangeAnimations
import app.recycler.snap.EdgeSnapHelper
import app.ui.binding.ItemCarouselBinding
import com.jalleria.R
import decoration.SpacingDecoration
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import recycler.PoolHolder
import translation.model.Vocabulary

abstract class ItemCarouselView<T> @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet?,
                                                             defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle), KoinComponent, PoolHolder {

    companion object {
        const val NO_POSITION = 0
    }

    var seeMoreClickListener:SeeMoreClickListener?=null

    /**
     * Resolved through getKoin on first use, which already happens during construction when setUp
     * sets the button text, so the global Koin context must be started before any instance is
     * inflated.
     */
    val vocabulary: Vocabulary by lazy { get<Vocabulary>() }

    /**
     * Attached to the RecyclerView in setUp; subclasses put their content into it from
     * onItemBound.
     */
    val adapter: PooledDispatcher = PooledDispatcher(true)

    val binding: ItemCarouselBinding

    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * Sharing one pool across carousels lets item views recycled in one carousel be reused by
     * another.
     */
    override fun setPool(pool: RecyclerView.RecycledViewPool) {
        binding.recyclerView.setRecycledViewPool(pool)
    }

    open fun isOffline() = !FragmentUtils.isTabletLayout(context)

    /**
     * The selectedItem and offset read here are the ones the scroll listener in setUp writes back,
     * so assigning the same item again returns the list to where the user left it; assigning null
     * keeps the previous title and scroll position.
     */
    var item: CarouselItem<T>? = null
        set(value: CarouselItem<T>?) {
            field = value
            value?.let {
                val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                // position of the selected entry, -1 when it is no longer in the list
                val selectedIndex = it.items().indexOfFirst { element -> it.keyOf(element) == it.selectedItem }
                layoutManager.scrollToPositionWithOffset(selectedIndex, it.offset)
                binding.title.text = it.category.title
                onItemBound(it)
                // Built from the same vocabulary entry as the button text, with the category title
                // appended directly after it.
                binding.seeMoreButton.contentDescription = vocabulary["jcom_seeMore"].standardText + it.category.title
            }
        }

    /**
     * Called from the item setter on each non-null assignment, after the scroll position and title
     * are set.
     */
    abstract fun onItemBound(item: CarouselItem<T>)

    /**
     * Order matters: the layout must be inflated into this view before bindViews looks up its
     * children, and binding must exist before setUp configures them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.item_carousel, this)
        binding = bindViews()
        setUp(attrs)
    }

    /**
     * Checks each required child in turn and updates missingId before each lookup, so the
     * exception names the first child not found; the header is only checked for presence and is
     * not kept in the binding.
     */
    private fun bindViews(): ItemCarouselBinding {
        var missingId = R.id.carouselHeader
        if (ViewBindings.findChildViewById<LinearLayout>(this, R.id.carouselHeader) != null) {
            missingId = R.id.carouselTitle
            val title = ViewBindings.findChildViewById<TextView>(this, R.id.carouselTitle)
            if (title != null) {
                missingId = R.id.seeMoreButton
                val seeMoreButton = ViewBindings.findChildViewById<Button>(this, R.id.seeMoreButton)
                if (seeMoreButton != null) {
                    missingId = R.id.recyclerView
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(this, R.id.recyclerView)
                    if (recyclerView != null) {
                        return ItemCarouselBinding(this, title, seeMoreButton, recyclerView)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
    }

    private fun setUp(attrs: AttributeSet?) {
        orientation = LinearLayout.VERTICAL

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@ItemCarouselView.adapter
            disableChangeAnimations()
            // Keeps one off-screen view cached, so most scrolled-out views go to the pool that
            // setPool may share.
            setItemViewCacheSize(1)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstItemVisible = layoutManager.findFirstVisibleItemPosition()
                    val view = layoutManager.findViewByPosition(firstItemVisible)
                    item?.run {
                        // Stores the key of the first visible entry; this is null when no position
                        // is visible (-1) or the index is past the list's end.
                        selectedItem = items().elementAtOrNull(firstItemVisible)?.let { keyOf(it) }
                    }
                    view?.context?.run {
                        // Distance of the first visible view's leading edge from the list's edge,
                        // e.g. LTR with decorated left -10 and paddingStart 16 gives offset -26;
                        // RTL with width 400 and decorated right 380 gives 20 - 16 = 4.
                        val offSet = if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) recyclerView.width - layoutManager.getDecoratedRight(view)
                        else layoutManager.getDecoratedLeft(view)
                        item?.offset = offSet - recyclerView.paddingStart
                    }
                }
            })
            EdgeSnapHelper().attachToRecyclerView(this)
        }
        binding.seeMoreButton.run {
            text = vocabulary["jcom_seeMore"].standardText
            setOnClickListener { onSeeMoreClicked(it) }
            text = vocabulary["jcom_seeMore"].standardText
        }

        // Runs only when inflated from XML; attributes are read by index: 0 item spacing, 1 end
        // padding, 2 start padding, 3 top margin, 4 whether see-more may show (default true).
        attrs?.run {
            context.obtainStyledAttributes(attrs, CarouselStyleable.ATTRS).apply {
                val paddingStart = getDimensionPixelSize(2, 0)
                val paddingEnd = getDimensionPixelSize(1, 0)
                val itemSpacing = getDimensionPixelSize(0, 0)
                val topMargin = getDimensionPixelSize(3, 0)
                binding.recyclerView.run {
                    addItemDecoration(SpacingDecoration(end = itemSpacing))
                    setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
                    val params = layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin = topMargin
                    // Reassigned so the view requests layout with the changed margin.
                    layoutParams = params
                }
                // Shown only when attribute 4 is true and isOffline returns true; without attrs
                // the button keeps the visibility from the layout.
                binding.seeMoreButton.visibility = if (getBoolean(4, true) && isOffline()) VISIBLE else GONE
                // Recycled after every value is read; the TypedArray must not be used after this.
                recycle()
            }
        }
    }

    private fun onSeeMoreClicked(v: View) {
        // Does nothing when no item is bound or no listener is set.
        item?.let { seeMoreClickListener?.onSeeMoreClick(it.sectionTemplate, it.category) }
    }

}
