/*
 * Shows one pager page per competition, with a tab above each page. Setting item turns each
 * competition into a page with its standings and last results and submits the list to the pooled
 * adapter. bindTab fills each tab's icon and name from the same item. Page changes and tab
 * selection are forwarded through handlers that hold this view. competitionLogoMapper and
 * analytics are injected lazily through Koin.
 */
package com.jalleria.home.calendar.views

import com.jalleria.R
import app.navigation3.AccountService
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import app.callbacks.ActionCallback2 as TabBinder
import app.databinding.TabLayoutBinding
import callbacks.CommitRunnable
import com.google.android.material.tabs.TabLayout
import com.galvimex.coreui.views.tabs.JuventusTabLayoutView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.match.detail.CompetitionIdForwarder
import app.match.detail.CompetitionMatchForwarder
import app.match.detail.HomeParams
import listeners.PageChangeListener
import com.jalleria.home.calendar.views.CalendarCompetitionsAdapter as CompetitionPageItem
import app.format.CompetitionIcons
import app.dispatch2.PooledDispatcher
import home.calendar.adapter.StateMap
import app.calendar.ui.CalendarCompetitionsUi
import app.calendar.ui.CalendarMatchesUi
import app.calendar.ui.CalendarStandingsUi
import androidx.viewbinding.ViewBindings

class CalendarCompetitionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?
) : FrameLayout(context, attrs, 0), KoinComponent {

    private val analytics by inject<AccountService>()
    private val competitionLogoMapper by inject<CompetitionIcons>()

    /**
     * The same adapter instance feeds the ViewPager2, so pages and tabs share one list.
     */
    private val tabAdapter = PooledDispatcher(true)

    val binding: TabLayoutBinding
    val tabSelectionHandler = CompetitionIdForwarder(this)
    val pageChangeHandler = CompetitionMatchForwarder(this)

    /**
     * A null value is stored, but the adapter keeps its current list.
     */
    var item: CalendarCompetitionsUi? = null
        set(value) {
            field = value
            value?.also { data ->
                val competitionsList = data.competitions.map { it.entity }
                val tabItems = competitionsList.map { competition ->
                    val standings = data.standings.get(competition)
                    // Every competition must have results; a missing entry throws
                    // IllegalStateException, while missing standings are allowed and stay null.
                    val results = data.results.get(competition) ?: throw IllegalStateException("")
                    val tabInfo = TabInfo(
                            standings = standings,
                            lastResults = results
                    )
                    CompetitionPageItem(tabInfo, this, competition.id)
                }
                // The list is submitted together with a callback built from this view and the new
                // data.
                tabAdapter.submitList(tabItems, CommitRunnable(12, this, data))
            }
        }

    var state: StateMap? = null
    var competitionClickListener: HomeParams? = null

    /**
     * The layout is inflated without attaching and then added, so root is the tab_layout root
     * itself. A missing tabs or view_pager child throws NullPointerException naming the resource.
     */
    init {
        val root = LayoutInflater.from(context)
                .inflate(R.layout.tab_layout, this, false)
        addView(root)
        val tabContainer = ViewBindings.findChildViewById(root, R.id.tabs) as JuventusTabLayoutView?
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tabs))
        val tabPager = ViewBindings.findChildViewById(root, R.id.view_pager) as ViewPager2?
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.view_pager))

        // root must be a LinearLayout, or the cast throws ClassCastException.
        binding = TabLayoutBinding((root as LinearLayout), tabContainer, tabPager)

        tabPager.adapter = tabAdapter
        tabContainer.setupWithPager(tabPager, TabBinder<Unit>(this, 9))
        tabPager.registerOnPageChangeCallback(PageChangeListener(this))
    }

    companion object {
        /** The state key of the competition page shown (listeners.PageChangeListener). */
        const val SELECTED_COMPETITION_KEY = "CalendarCompetitionsView_selected"

        /**
         * Does nothing when item is null or position is past the last competition. Example: with
         * two competitions, position 2 gives null from getOrNull and the tab is left as it is. An
         * icon id of -1 sets no image, but the tab text is still set.
         */
        fun bindTab(view: CalendarCompetitionsView, tab: TabLayout.Tab, position: Int) {
            view.item?.competitions?.getOrNull(position)?.also { competitionUi ->
                val layout = tab.customView
                val competition = competitionUi.entity
                layout?.findViewById<ImageView>(R.id.view_competition)?.also { imageView ->
                    view.competitionLogoMapper.getCompetitionIcon(competition).takeIf { it != -1 }?.also<Int> { resourceId ->
                        imageView.setImageResource(resourceId)
                    }
                }
                tab.text = competition.name
            }
        }
    }

    /**
     * Per-page data: standings may be absent, last results are always present.
     */
    data class TabInfo(
            @JvmField val standings: CalendarStandingsUi?,
            @JvmField val lastResults: CalendarMatchesUi
    )
}
