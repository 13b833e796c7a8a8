/*
 * A vertical block holding a title, a horizontal ViewPager2 of news pages and a circle indicator,
 * all set up once in the constructor. Setting item turns each page into a NewsPageItem keyed by
 * its index, submits them to the pooled adapter, jumps to the stored page and shows the indicator
 * only when there is more than one page. On the tablet layout it also writes a translated,
 * upper-cased title from a vocabulary that is created on first use. In landscape the pager's inner
 * list gets end padding sized from the window width, so the following pages peek in.
 */
package com.jalleria.coremedia.corenews.views

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import binding.NewsPagerBinding
import app.ui.carousel.CarouselStyleable
import app.livedata.FragmentUtils.isLandscapeLayout
import app.livedata.FragmentUtils.isTabletLayout
import app.dispatch2.PooledDispatcher
import app.feed.mapper.StateListener
import me.relex.circleindicator.CircleIndicator3
import presenter.NewsPageItem
import presenter.PageChangeCallback
import com.jalleria.coremedia.corevideo.views.VocabularyProvider as VocabularyInitializer
import translation.model.Vocabulary
import app.news.ui.NewsHorizontalPagerUI
import app.ui.dpToPx
import java.util.Locale
import com.jalleria.R

class NewsPagerView : LinearLayout, org.koin.core.component.KoinComponent {
    private val binding: NewsPagerBinding
    private val vocabularyLazy = lazy(VocabularyInitializer(getKoin().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)))
    private val vocabulary: Vocabulary get() = vocabularyLazy.value
    val adapter: PooledDispatcher = PooledDispatcher(true)
    var newsClickListener: StateListener? = null
    var item: NewsHorizontalPagerUI? = null
        set(value) {
            field = value
            if (value != null) {
                val isTablet = isTabletLayout(context)
                if (isTablet) {
                    val backupKey = "jcom_stadium_news"
                    // A null or empty title falls back to backupKey before it is translated.
                    val key = value.title.takeIf { !it.isNullOrEmpty() } ?: backupKey
                    binding.title.text = vocabulary.translate(key).standardText.uppercase(Locale.getDefault())
                }

                adapter.submitList(value.pages.mapIndexed { index, item -> NewsPageItem(item, this@NewsPagerView, id=index.toString()) })
                // A missing pageIndex opens the first page, and false jumps there without a scroll
                // animation.
                binding.pager.setCurrentItem(value.pageIndex ?: 0, false)
                binding.indicator.isVisible = value.pages.size > 1
            }
        }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        0
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.news_pager_view, this)
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        val indicator = ViewBindings.findChildViewById<CircleIndicator3>(this, R.id.footer_spacer)
            ?: missingView(R.id.footer_spacer)
        val title = ViewBindings.findChildViewById<TextView>(this, R.id.title)
            ?: missingView(R.id.title)
        val pager = ViewBindings.findChildViewById<ViewPager2>(this, R.id.onboarding_pager)
            ?: missingView(R.id.onboarding_pager)
        binding = NewsPagerBinding(this, indicator, title, pager)
        orientation = VERTICAL
        val a = context.obtainStyledAttributes(attrs, CarouselStyleable.pagerAttrs)
        val noCrop = a.getBoolean(0, false)
        val isTablet = isTabletLayout(context)
        // The title shows only when both the tablet layout and the first pager attribute hold;
        // that attribute defaults to false.
        if (isTablet && noCrop) {
            binding.title.visibility = View.VISIBLE
        } else {
            binding.title.visibility = View.GONE
        }
        a.recycle()
        val offset = context.dpToPx(DEFAULT_PAGE_PADDING).toInt()
        // In landscape, pad the end of the pager's list so that the following pages stay visible
        val isLandscape = isLandscapeLayout(context)
        if (isLandscape) {
            // Walk the ContextWrapper chain to reach the hosting Activity
            var current: Context? = context
            var activity: Activity? = null
            // The loop stops at the first Activity it finds; the !! below requires the view to be
            // inflated with a context that wraps one.
            while (current != null) {
                if (current is Activity) {
                    activity = current
                    break
                }
                current = (current as? ContextWrapper)?.baseContext
            }
            val wm = activity!!.windowManager
            val display = wm.defaultDisplay
            val graphicOffset = binding.pager.resources.getDimensionPixelSize(R.dimen.news_pager_graphic_offset)
            val point = Point()
            display.getSize(point)
            val windowWidth = point.x
            val margin = 2 * offset
            val paddingStart = binding.pager.paddingStart
            // For example, a 1080 px window, a 300 px graphic offset, 14 dp at density 3 (42 px,
            // doubled to 84) and no start padding leave 696 px of end padding.
            val remainingSize = windowWidth - graphicOffset - margin - paddingStart
            // The first child of ViewPager2 is its internal RecyclerView, and turning off
            // clipToPadding lets the pages draw into the added padding.
            val child = binding.pager.getChildAt(0) as RecyclerView
            child.setPaddingRelative(
                child.paddingStart,
                child.paddingTop,
                remainingSize,
                child.paddingBottom
            )
            child.clipToPadding = false
        }
        binding.pager.adapter = adapter
        binding.pager.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            setPageTransformer(MarginPageTransformer(offset))
        }
        binding.indicator.run {
            setViewPager(binding.pager)
           // Registering the indicator's observer on the adapter keeps the dots in step when
           // submitList changes the number of pages.
           adapter.registerAdapterDataObserver(adapterDataObserver)

        }
        binding.pager.apply {
            registerOnPageChangeCallback(PageChangeCallback(this@NewsPagerView))
            // Keeps one page on each side of the current one laid out, so the neighbouring pages
            // are already built when they scroll into view.
            offscreenPageLimit = 1
        }
    }

    /**
     * Resolves against the global Koin context; the vocabularyLazy initializer calls this during
     * construction, so Koin must already be started when this view is built.
     */
    override fun getKoin(): org.koin.core.Koin = org.koin.core.context.GlobalContext.get()

}

private const val DEFAULT_PAGE_PADDING = 14
