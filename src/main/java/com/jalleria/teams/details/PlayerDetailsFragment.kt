/*
 * Shows one squad member from a data-bound layout and a PlayerDetailsViewModel scoped to this
 * fragment. onViewCreated links the tab strip to the pager and routes the view model's player
 * state into the binding and a second observer. It sends in-app links to a tagged observer and
 * external links to the injected opener. The page's four string arguments come from the Bundle
 * that PlayerDetailsArgs.createArgs writes.
 */
package com.jalleria.teams.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import app.dispatch3.ActionObserver
import app.dispatch3.TaggedObserver
import app.listeners.ClickDispatcher
import app.navigation3.AccountService
import app.player2.PlayerArgsWriter
import app.player2.PlayerBiographyFragment
import app.playerdetails.PlayerDetailsViewModel
import app.playerdetails.PlayerDetailsViewModelFactory
import app.playerstats.PlayerArgs
import app.playerstats.PlayerCompetitionsFragment
import app.teams.databinding.PlayerDetailsBinding
import app.teams.models.PlayerInfo
import app.telemetry.CalendarSettings as LinkOpener
import com.jalleria.R
import org.koin.android.ext.android.inject
import translation.model.Vocabulary

/**
 * A squad member's page, opened with [PlayerDetailsArgs] (TeamNavigator, PlayerNavigator): the
 * player's header and his tabs ([TabsAdapter], set by ActionObserver kind 4 for each loaded
 * player), its links opened through [navigator].
 */
class PlayerDetailsFragment : Fragment() {

    val navigator: LinkOpener by inject()
    private val tracker: AccountService by inject()
    val vocabulary: Vocabulary by inject()

    /**
     * Each argument is read once, on first use, and then cached; a missing key or missing
     * arguments gives null.
     */
    val urlArgument = lazy { arguments?.getString(PlayerDetailsArgs.URL) }
    val idArgument = lazy { arguments?.getString(PlayerDetailsArgs.OPTA_ID) }
    val teamIdArgument = lazy { arguments?.getString(PlayerDetailsArgs.TEAM_ID) }
    private val teamNameArgument = lazy { arguments?.getString(PlayerDetailsArgs.TEAM_NAME) }

    /**
     * This returns the Lazy holder itself, so Java callers still need getValue() to get the name.
     */
    fun getTeamNameArgument() = teamNameArgument

    /**
     * With this fragment as owner, the view model outlives each view of the fragment, and the
     * factory receives the fragment.
     */
    val viewModel: PlayerDetailsViewModel by lazy {
        ViewModelProvider(this, PlayerDetailsViewModelFactory(this))[PlayerDetailsViewModel::class.java]
    }

    /**
     * This is non-null only between onCreateView and onDestroyView; reading binding outside that
     * window fails its !!.
     */
    private var pageBinding: PlayerDetailsBinding? = null

    /** The page's binding, between onCreateView and onDestroyView. */
    @get:JvmName("requireBinding")
    val binding: PlayerDetailsBinding get() = pageBinding!!

    /**
     * The property's getter is renamed requireBinding for the JVM, so it does not clash with this
     * explicit getBinding.
     */
    fun getBinding() = binding

    fun getAnalytics() = tracker

    fun isCompactLayout() = resources.getBoolean(R.bool.isCompactLayout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        pageBinding = DataBindingUtil.inflate(inflater, R.layout.player_details_fragment_content, container, false)
        // The view's lifecycle, not the fragment's, drives LiveData expressions in the layout, so
        // they stop once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.playerHeader.header.playerClickListener = viewModel
        // The strip then follows whatever adapter the pager is given later. The listener added
        // next runs on every adapter change and gives each tab present a ClickDispatcher; its !!
        // relies on indices staying below tabCount.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // a tab's tap folds the player's header away over the tab's page (ClickDispatcher kind 13), on the tabs each adapter makes
        binding.viewPager.addOnAdapterChangeListener { _, _, _ ->
            for (i in 0 until binding.tabLayout.tabCount) binding.tabLayout.getTabAt(i)!!.view.setOnClickListener(ClickDispatcher(this, 13))
        }
        viewModel.uiStateLiveData.observe(viewLifecycleOwner) { binding.setPlayerInfo(it) }
        // This is a second observer of the same state. LiveData calls observers in the order they
        // were added, so the binding is updated before this one runs.
        viewModel.uiStateLiveData.observe(viewLifecycleOwner, ActionObserver(this, 4))
        viewModel.openLinkEvents.observe(viewLifecycleOwner, TaggedObserver(this, 6))
        viewModel.externalLinkEvents.observe(viewLifecycleOwner) { navigator.openExternal(it) }
    }

    override fun onDestroyView() {
        pageBinding = null
        super.onDestroyView()
    }

    /** The page's tabs: the season's stats (players with stats) and the biography. */
    enum class Tab { STATS, BIOGRAPHY }

    /** The page's [tabs] for [player]: each tab's page with the player's arguments, titled from the vocabulary. */
    class TabsAdapter(val tabs: List<Tab>, val player: PlayerInfo, val fragment: PlayerDetailsFragment, fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the shown page resumed; the other pages
         * stay at STARTED.
         */
        override fun getCount() = tabs.size

        /**
         * A new page fragment is built on each call. The stats page gets an empty team id when
         * that argument is absent.
         */
        override fun getItem(position: Int): Fragment = when (tabs[position]) {
            Tab.STATS -> PlayerCompetitionsFragment().also { it.arguments = Bundle().also(PlayerArgs(player, fragment.teamIdArgument.value.orEmpty())) }
            Tab.BIOGRAPHY -> PlayerBiographyFragment().also { it.arguments = Bundle().also(PlayerArgsWriter(player)) }
        }

        override fun getPageTitle(position: Int): CharSequence =
            fragment.vocabulary.translate(if (tabs[position] == Tab.STATS) "jcom_statistics" else "jcom_biography").text
    }

    object PlayerDetailsArgs {
        const val URL = "url"
        const val OPTA_ID = "opta_id"
        const val TEAM_ID = "team_id"
        const val TEAM_NAME = "team_name"

        /**
         * teamName may be null and is stored as null; the other three keys are filled from the
         * given strings.
         */
        fun createArgs(url: String, optaId: String, teamId: String, teamName: String?) = Bundle().apply {
            putString(URL, url)
            putString(OPTA_ID, optaId)
            putString(TEAM_ID, teamId)
            putString(TEAM_NAME, teamName)
        }
    }
}
