/*
 * Gives the teams screen typed access to the views of the teams_fragment layout. inflate builds
 * the layout and hands its root to bind, which looks up every view by id. Each lookup ends in !!,
 * so a layout lacking any one of these ids throws a NullPointerException before a binding exists.
 * The three aliases near the top only rename views that bind already found.
 */
package com.jalleria.teams.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.jalleria.R
import com.jalleria.teams.views.CompetitionsRecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of teams_fragment (TeamsFragment's content): the toolbar with the team spinner, the team's banner, the role tabs over the squad pager, the stats tabs. */
class TeamsFragmentBinding(
    private val rootView: View,
    val collapsingToolbar: View,
    val toolbar: View,
    val titleText: TextView,
    val teamSpinner: Spinner,
    val actionButton: View,
    val nestedContainer: View,
    val contentLayout: View,
    val rolesTabLayout: TabLayout,
    val pager: ViewPager2,
    val competitionRecyclerView: CompetitionsRecyclerView,
    val statsTabLayout: TabLayout,
    val statsViewPager: ViewPager2,
    val headerImage: ImageView,
) : ViewBinding {
    /**
     * For an unattached inflate this is the inflated layout itself; for an attached one it is the
     * child picked out in inflate.
     */
    override fun getRoot(): View = rootView

    // the names the competitions' observer (news3.SwitchObserver kind 4) gives the carousel and the stats' tabs and pages
    val competitionsView get() = competitionRecyclerView
    val statsHeaderView get() = statsTabLayout
    val statsContentView get() = statsViewPager

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TeamsFragmentBinding {
            // With attachToParent true, LayoutInflater returns the parent rather than the new
            // layout. The layout is then taken as the parent's last child, and parent must be
            // non-null or the !! throws.
            val root = inflater.inflate(R.layout.teams_fragment, parent, attachToParent)
            return bind(if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else root)
        }

        /**
         * Lookups search the given view and its descendants, so it must be the layout's root. Each
         * missing id becomes a NullPointerException, thrown in argument order at the first absent
         * view.
         */
        @JvmStatic
        fun bind(view: View) = TeamsFragmentBinding(
            view, view.findViewById(R.id.collapsing_toolbar)!!, view.findViewById(R.id.toolbar)!!, view.findViewById(R.id.title_text)!!,
            view.findViewById(R.id.team_spinner)!!, view.findViewById(R.id.action_button)!!, view.findViewById(R.id.nested_container)!!,
            view.findViewById(R.id.content_layout)!!, view.findViewById(R.id.roles_tab_layout)!!, view.findViewById(R.id.pager)!!,
            view.findViewById(R.id.competition_recycler_view)!!, view.findViewById(R.id.stats_tab_layout)!!,
            view.findViewById(R.id.stats_view_pager)!!, view.findViewById(R.id.header_image)!!,
        )
    }
}
