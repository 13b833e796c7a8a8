/*
 * Shows a team's match calendar as swipeable pages, one list per named match group, with a tab
 * strip and a team spinner above them. The view model supplies TeamData, and showData passes the
 * team list to the spinner and the match groups to MatchesPagerAdapter, which rebuilds its pages
 * on every replacement. showData only reaches the pages once onViewCreated has built the adapter.
 * onViewCreated also restores the selected team and page from saved state or arguments, and wires
 * the tabs and buttons. Picking another team shows loading and refreshes the view model, and a
 * saved page index is applied once and then cleared.
 */
package com.jalleria.calendar

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.competitions.Team
import app.livedata.addBottomInsetsPadding
import extensions.applyInsetsPadding
import app.navigation3.ClickSource
import app.navigation3.Route
import app.scroll.rx.MatchesListFragment
import app.scroll.rx.NamedMatch
import app.scroll.rx.TeamData
import app.scroll.rx.TeamSelectionViewModel
import app.scroll.rx.ViewModelFactory
import app.sections.state.BindingRefreshContainer
import contentstate.ContentStateHost
import decoration.SpacingDecoration
import app.ui.fragments.BaseContentFragment
import app.ui.pxToDp
import com.jalleria.calendar.databinding.CalendarContainerBinding
import com.jalleria.calendar.databinding.CalendarFragmentBinding
import org.koin.android.ext.android.inject
import teamselection.OnTeamSelectListener
import translation.model.Vocabulary

class CalendarFragment : BaseContentFragment<TeamData?, CalendarContainerBinding>() {

    val config: Vocabulary by inject()
    @Suppress("UNCHECKED_CAST")
    val binding: CalendarFragmentBinding
        get() = (contentView as BindingRefreshContainer<CalendarFragmentBinding>).content
    /**
     * Built on first use, so it keeps the team id from that moment. A team picked later in the
     * spinner is tracked with its own key inside the listener.
     */
    private val pageKey by lazy { Route.Screen("calendar/" + dataViewModel.selectedTeam.teamId) }
    private var pagerAdapter: MatchesPagerAdapter? = null

    override fun createDataViewModel(): TeamSelectionViewModel =
        ViewModelProvider(
            this,
            ViewModelFactory()
        ).get(TeamSelectionViewModel::class.java)

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): CalendarContainerBinding =
        CalendarContainerBinding.inflate(inflater, container, false)

    /**
     * The adapter is tied to viewLifecycleOwner's lifecycle, so it is dropped along with the view
     * and rebuilt in the next onViewCreated. The binding is read before super runs.
     */
    override fun onDestroyView() {
        binding.viewPager.adapter = null
        pagerAdapter = null
        super.onDestroyView()
    }

    class MatchesPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
        /**
         * Each new list triggers a full data-set change, so every page is rebuilt, even when only
         * one group differs.
         */
        var matches: List<NamedMatch> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun createFragment(position: Int): Fragment {
            val fragment = MatchesListFragment()
            // The child list learns which group it shows only from its index. For example, the
            // third tab gets comp_ID 2.
            fragment.arguments = Bundle().apply { putInt("comp_ID", position) }
            return fragment
        }

        override fun getItemCount() = matches.size

    }

    override fun createContentView(context: Context): ContentStateHost {

        val rootView = LayoutInflater.from(context).inflate(R.layout.calendar_fragment, null, false)
        return BindingRefreshContainer(
            context,
            CalendarFragmentBinding.bind(rootView)
        ).apply { contentRefreshLayout?.isEnabled = false }
    }

    override fun showData(data: TeamData?) {
        data?.let { teamData ->
            val teams = teamData.teams.orEmpty()
            // The spinner gets the position of the selected team in the list. indexOf yields -1
            // when that team is not in it.
            binding.teamsSpinner.setTeams(teams.indexOf(teamData.selectedTeam), teams)
            pagerAdapter?.matches = teamData.items.orEmpty()
            // Restores the page that was shown before the state was saved
            binding.viewPager.post {
                dataViewModel.selectedIndex?.let {
                    binding.viewPager.setCurrentItem(it, false)
                    dataViewModel.selectedIndex = null
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreen(requireActivity(), pageKey)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys are read back in onViewCreated to restore the page and the team.
        outState.putInt("currentItem", binding.viewPager.currentItem)
        outState.putSerializable("team", dataViewModel.selectedTeam)
        super.onSaveInstanceState(outState)
    }

    override val dataViewModel: TeamSelectionViewModel
        get() = super.dataViewModel as TeamSelectionViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On a fresh start savedInstanceState is null, so the index stays null and the pager opens
        // on its first page.
        dataViewModel.selectedIndex = savedInstanceState?.getInt("currentItem")
        // A saved team takes precedence over the arguments. Without either, the arguments must
        // hold a Team under "team" or the cast fails.
        dataViewModel.selectedTeam =
            (savedInstanceState?.getSerializable("team") as? Team ?: requireArguments().getSerializable("team") as Team)

        binding.toolbar.applyInsetsPadding { _, windowInsets, _ ->
            binding.toolbar.updatePadding(top = windowInsets.systemWindowInsetTop)
            return@applyInsetsPadding windowInsets
        }

        val backIv = view.requireViewById<View>(R.id.iv_back)
        val shareIv = view.requireViewById<ImageView>(R.id.iv_share)
        val logoIv = view.requireViewById<ImageView>(R.id.iv_logo)
        val clubLogo = view.requireViewById<ImageView>(R.id.iv_club_logo)

        backIv.setOnClickListener { requireActivity().onBackPressed() }
        binding.title.text = config.translate("jcom_calendar").text
        logoIv.setOnClickListener { (activity as TabsContainer).switchToHomeTab() }
        binding.teamsSpinner.onTeamSelectListener = OnTeamSelectListener { selectedTeam ->
            with(dataViewModel) {
                // The team is set before refresh so that the reload fetches the newly picked team.
                contentState.showContent(null)
                contentState.showLoading()
                this.selectedTeam = selectedTeam
                refresh()
                analytics.trackScreen(requireActivity(), Route.Screen("calendar/" + selectedTeam.teamId))
            }
        }

        pagerAdapter = MatchesPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        binding.viewPager.adapter = pagerAdapter
        // Tab titles come from the adapter's current groups. A position beyond the list gets an
        // empty title.
        binding.tabLayout.setupWithPager(binding.viewPager) { tab, position ->
            tab.text = pagerAdapter?.matches?.getOrNull(position)?.name.orEmpty()
        }

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                analytics.trackTabClick(
                    ClickSource.Screen("calendar"),
                    dataViewModel.contentState.contentData.value?.items?.get(position)?.name
                )
            }
        })
        view.requireViewById<TextView>(R.id.tv_retry)
            .setOnClickListener { dataViewModel.refresh() }

        binding.root.addBottomInsetsPadding()
        // The share button is hidden on this screen, though it still gets a description.
        shareIv!!.visibility = View.GONE
        backIv.contentDescription = config.translate("jcom_club_accessibilityBack").text
        shareIv.contentDescription = config.translate("jcom_club_accessibilityShare").text
        // The wording of the logo's description depends on whether the compact layout is active.
        logoIv.contentDescription =
            config.translate(if (isCompactLayout()) "jcom_stadium_accessibilityLogo" else "jcom_club_accessibilityLogo").text
        clubLogo.contentDescription =
            config.translate("jcom_club_accessibilityLogo").text
        // Adds bottom spacing between the items shown in the pager.
        binding.viewPager.addItemDecoration(
            SpacingDecoration(
                bottom = requireContext().pxToDp(10).toInt()
            )
        )
    }
}
