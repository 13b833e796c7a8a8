/*
 * Horizontal carousel without a header: inflates a single RecyclerView, connects it to a
 * PooledDispatcher adapter with edge snapping, and applies spacing, padding and top margin from
 * XML attributes. Assigning item passes the list of content items to subclasses through
 * onItemsBound, which fill the adapter. Unlike ItemCarouselView, no selected entry or scroll
 * offset is stored or restored.
 */
package app.ui.carousel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import org.koin.core.context.GlobalContext
import app.dispatch2.PooledDispatcher
import app.livedata.disableChangeAnimations
import app.news.ui.ContentItem
import app.recycler.snap.EdgeSnapHelper
import app.ui.binding.TypedViewHolder
import app.ui.decoration.EdgeSpacingDecoration as ItemSpacingDecoration
import com.jalleria.R
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import recycler.PoolHolder
import translation.model.Vocabulary

abstract class ListCarouselView<T> @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet?,
                                                             defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle), KoinComponent, PoolHolder {


    var seeMoreClickListener:SeeMoreClickListener?=null

    val vocabulary: Vocabulary by lazy { get<Vocabulary>() }

    val adapter: PooledDispatcher = PooledDispatcher(true)

    /**
     * Holds this view with the RecyclerView as its child; setPool casts that child back, so the
     * view passed in init must stay a RecyclerView.
     */
    private val binding: TypedViewHolder

    override fun getKoin(): Koin = GlobalContext.get()

    override fun setPool(pool: RecyclerView.RecycledViewPool) {
        (binding.child as RecyclerView).setRecycledViewPool(pool)
    }

    /**
     * Assigning null only clears the field; the adapter keeps whatever onItemsBound last put into
     * it.
     */
    var item: List<ContentItem>? = null
        set(value) {
            field = value
            value?.let {
                onItemsBound(it)
            }}

    abstract fun onItemsBound(item: List<ContentItem>)

    init {
        LayoutInflater.from(context).inflate(R.layout.item_list_carousel, this)
        // Fails with the resource name of the ID when the layout has no RecyclerView, because
        // every later step in init configures it.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(this, R.id.recyclerView)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.recyclerView))
        binding = TypedViewHolder(this, recyclerView, 0)
        orientation = LinearLayout.VERTICAL

            // Same list setup as ItemCarouselView: horizontal layout, change animations off, one
            // cached off-screen view, and edge snapping.
            recyclerView.run {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = this@ListCarouselView.adapter
                disableChangeAnimations()
                setItemViewCacheSize(1)
                addOnScrollListener(ItemScrollListener())
                EdgeSnapHelper().attachToRecyclerView(this)
            }


        // Reads the same attribute indices as ItemCarouselView, except index 4, because this view
        // has no see-more button.
        attrs?.run {
            context.obtainStyledAttributes(attrs, CarouselStyleable.ATTRS).apply {
                val paddingStart = getDimensionPixelSize(2, 0)
                val paddingEnd = getDimensionPixelSize(1, 0)
                val itemSpacing = getDimensionPixelSize(0, 0)
                val topMargin = getDimensionPixelSize(3, 0)
                recyclerView.run {
                    // Carries the spacing from attribute 0; the fixed decoration added after this
                    // block applies as well, so the offsets of both add up.
                    addItemDecoration(ItemSpacingDecoration(0, 0, 0, itemSpacing, 0, 0, 0))
                    setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
                    val params = layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin = topMargin
                    layoutParams = params
                }
                   // Recycled after every value is read; the TypedArray must not be used after
                   // this.
                   recycle()
            }
        }

        // Added on every construction, with or without attrs, after any attribute-driven
        // decoration.
        recyclerView.addItemDecoration(ItemSpacingDecoration(0, 0, 0, 18, 42, 18, 42))
    }


    class ItemScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstItemVisible = layoutManager.findFirstVisibleItemPosition()
            layoutManager.findViewByPosition(firstItemVisible)
        }
    }
}
