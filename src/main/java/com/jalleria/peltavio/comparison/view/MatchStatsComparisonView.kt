/*
 * Shows a team comparison as horizontally swiped pages with a tab strip, one page for each entry
 * in PreviousMatchesUI.pages. Assigning item replaces the page list and rebinds the tabs to the
 * pager. It also swaps the page-change listener for one that reports the selected team name to
 * AccountService, then returns to the first page. The pager, adapter and listener stay across
 * assignments, so each new item must drop the listener of the one before.
 */
package com.jalleria.peltavio.comparison.view

import app.dispatch2.PooledDispatcher
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.peltavio.binding.TabPagerBinding
import app.callbacks.TaggedCallback
import com.jalleria.peltavio.R
import comparison.TabPageItem
import app.peltavio.PreviousMatchesUI
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.navigation3.AccountService
import app.navigation3.ClickSource

class MatchStatsComparisonView : ConstraintLayout, KoinComponent {

    companion object {

        const val DEFAULT_PAGE = 0
    }

    private val analytics: AccountService by inject()

    private val adapter =
        PooledDispatcher(true)

    private val binding = TabPagerBinding.inflate(LayoutInflater.from(context), this, true)

    private var pageCallback: ViewPager2.OnPageChangeCallback? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        with(binding.pager) {
            adapter = this@MatchStatsComparisonView.adapter
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // One page on each side of the visible one is kept built. With clipping off, a page
            // can draw outside its own bounds.
            offscreenPageLimit = 1
            setClipChildren(false)
        }
    }

    var item: PreviousMatchesUI? = null
        set(value) {
            field = value
            // Removing the old listener first stops tracking from firing twice per swipe, or from
            // indexing the pages of an item that is no longer shown.
            pageCallback?.let { binding.pager.unregisterOnPageChangeCallback(it) }
            pageCallback = null
            value?.let {
                binding.tabLayout.setupWithPager(
                    binding.pager,
                    TaggedCallback(
                        it,
                        11
                    )
                )
                // Each page gets its index as id and the match_center_comparison_pager_team_item layout, so a pager
                // position matches an index in pages.
                adapter.submitList(with(value.pages) {
                    mapIndexed { index, item ->
                        TabPageItem(
                            index.toString(),
                            item,
                            R.layout.match_center_comparison_pager_team_item)
                    }
                })
                val callback = object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // The position stays inside pages because the submitted list holds exactly
                        // one page for each entry, in the same order.
                        analytics.trackTabClick(ClickSource.TabClick(), it.pages[position].teamName)
                    }
                }
                pageCallback = callback
                binding.pager.registerOnPageChangeCallback(callback)
            }
            // This runs even for a null item and jumps to page 0 without animation.
            binding.pager.setCurrentItem(DEFAULT_PAGE, false)
        }
}
