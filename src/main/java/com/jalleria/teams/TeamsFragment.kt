/*
 * Drives the team screen, which has a header of menu icons with translated labels, a spinner of
 * teams fed by uiState, and a roles pager rebuilt through TeamTabsInit on each playerItems update.
 * A stats pager is added by setupStats when the historical data button is tapped. TeamsViewModel
 * comes from createDataViewModel, and LoadStatsViewModel is created in onAttach so it exists
 * before setupStats runs. Both pagers keep their mediator and page callback in fields, so each
 * rebuild can detach the previous pair first.
 */
package com.jalleria.teams

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.errors.LoadStatsViewModel
import app.errors.TeamSpinnerListener
import app.errors.TeamsViewModelFactory
import app.home.base.BaseViewModel
import extensions.applyInsetsPadding
import app.livedata.observeProfileIcon
import app.livedata.observeWithFragment
import app.teams.TeamItem
import app.teams.TeamsAdapter
import contentstate.ContentStateHost
import app.ui.dpToPx
import app.ui.fragments.BaseContentFragment
import app.presenter.ViewContract as LoadingHost
import account2.SessionInfo
import app.teams.databinding.ContainerBinding
import com.jalleria.teams.databinding.TeamsFragmentBinding
import com.galvimex.coreui.views.SimpleContentView
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import translation.model.Vocabulary
import androidx.navigation.fragment.findNavController
import app.menu.MenuViewModel
import app.listeners.ClickDispatcher
import app.clicks.DispatchObserver
import menutype.ClickedItem
import com.google.android.material.tabs.TabLayoutMediator
import app.news3.SwitchObserver

class TeamsFragment : BaseContentFragment<Any?, ContainerBinding>(), KoinComponent {

    /**
     * Bundle.getString returns the default when the key is missing or holds null, so
     * createArguments(null) also yields the default key. requireArguments throws if there are no
     * arguments at all.
     */
    val teamId by lazy { requireArguments().getString(TeamFragmentArgs.TEAM_ID, "jcom_firstTeamMenShort") }
    /**
     * Saved and restored under "currentItem". The historical data button passes it to setupStats,
     * which does nothing while it is null.
     */
    var currentItem: TeamItem? = null
    @get:JvmName("vocabulary") private val translations: Vocabulary by inject()
    private val session: SessionInfo by inject()
    lateinit var loadStatsDataViewModel: LoadStatsViewModel
    /**
     * Kept so setupStats can unregister and detach the previous pair before it installs a new
     * adapter.
     */
    private var statsMediator: TabLayoutMediator? = null
    private var statsPageCallback: TeamPageCallback? = null
    /** The role pager's mediator and page callback (TeamTabsInit), replaced on each role tab list. */
    var rolesMediator: TabLayoutMediator? = null
    var rolesPageCallback: TeamTabPageCallback? = null

    object TeamFragmentArgs {
        const val TEAM_ID = "team_id"

        /**
         * A null teamId is still stored under TEAM_ID, and teamId then falls back to its default.
         */
        fun createArguments(teamId: String?): Bundle {
            val result = Bundle()
            result.putString(TEAM_ID, teamId)
            return result
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ContainerBinding {
        return ContainerBinding.inflate(inflater, container, false)
    }

    override fun createDataViewModel(): BaseViewModel<Any?> {
        val factory = TeamsViewModelFactory(this)
        return ViewModelProvider(this, factory).get(TeamsViewModel::class.java)
    }

    override fun createContentView(context: Context): ContentStateHost {
        val binding = TeamsFragmentBinding.inflate(LayoutInflater.from(context), null, false)
        return SimpleContentView(context, binding)
    }

    /**
     * The cast matches createContentView, which wraps a TeamsFragmentBinding in a
     * SimpleContentView.
     */
    @get:JvmName("contentBinding")
    val binding: TeamsFragmentBinding
        get() = (contentView as SimpleContentView<TeamsFragmentBinding>).content

    /** The lambda groups' name for [binding] (DispatchObserver kind 6). */
    fun getBinding() = binding

    override val dataViewModel get() = super.dataViewModel as TeamsViewModel

    private fun getTranslations() = translations

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null on first creation, and also null if the saved value is not a TeamItem.
        currentItem = savedInstanceState?.getSerializable("currentItem") as? TeamItem
        val titleText = binding.titleText
        val searchIcon = view.findViewById<ImageView>(R.id.menu_search)!!
        val loginIcon = view.findViewById<ImageView>(R.id.person_button)!!
        val burgerIcon = view.findViewById<View>(R.id.menu_burger_icon)!!
        val logo = view.findViewById<View>(R.id.menu_logo)!!
        val clubLogo = view.findViewById<View>(R.id.menu_logo_club)!!

        titleText.text = getTranslations().translate("jcom_teams").text

        val context = context

        // In the compact layout the window turns transparent and draws behind the system bars. The
        // menu icons take the primary tint, the search icon shows and the burger icon hides.
        if (isCompactLayout()) {
            activity?.let { activity ->
                activity.window.statusBarColor = ContextCompat.getColor(activity, android.R.color.transparent)
                activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                searchIcon.imageTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorPrimary)
                (logo as ImageView).imageTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorPrimary)
                (burgerIcon as ImageView).imageTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorPrimary)
            }
            searchIcon.visibility = View.VISIBLE
            burgerIcon.visibility = View.GONE
        }

        (context as? LoadingHost)?.showLoading()

        // The toolbar takes the top system inset as padding so its content sits below the status
        // bar. The insets are passed on unchanged.
        binding.collapsingToolbar.applyInsetsPadding { _, windowInsetsCompat, _ ->
            binding.toolbar.updatePadding(top = windowInsetsCompat.systemWindowInsetTop)
            windowInsetsCompat
        }

        view.applyInsetsPadding { _, windowInsetsCompat, _ ->

            if (isCompactLayout()) {
                binding.nestedContainer.updatePadding(bottom = requireContext().dpToPx(80).toInt())
            }

            windowInsetsCompat
        }


        burgerIcon.setOnClickListener { onSandwichIconClick() }
        loginIcon.setOnClickListener { onLoginButtonClick() }
        loginIcon.observeProfileIcon(session, viewLifecycleOwner)
        logo.setOnClickListener {
            onExit()
        }

        this.dataViewModel.uiState.observe(viewLifecycleOwner) { teamList ->
            showData(teamList)
        }

        this.dataViewModel.playerItems.observe(viewLifecycleOwner) { roleTabs ->
            TeamTabsInit(this).invoke(roleTabs)
        }

        // The selected team's squad (SquadStatsUpdater): its page's banner in the header
        this.dataViewModel.squadStats.observe(viewLifecycleOwner, DispatchObserver(this, 6))

        // The selected team's competitions (CompetitionsUpdater): the stats' carousel, the first one's stats
        this.dataViewModel.competitions.observe(viewLifecycleOwner, SwitchObserver(this, 4))

        view.findViewById<TextView>(R.id.historical_data_button)!!.setOnClickListener { onHistoricalDataButtonClick() }
        searchIcon.setOnClickListener { onSearchIconClick() }
        binding.contentLayout.setOnClickListener { onRefreshGap() }

        burgerIcon.contentDescription = getTranslations().translate("jcom_club_accessibilityBurgerMenu").text
        // Logo and login labels use stadium keys in the compact layout and club keys otherwise.
        // The club logo always uses the club key.
        logo.contentDescription = (if (isCompactLayout()) {
            getTranslations().translate("jcom_stadium_accessibilityLogo")
        } else {
            getTranslations().translate("jcom_club_accessibilityLogo")
        }).text
        loginIcon.contentDescription = (if (isCompactLayout()) {
            getTranslations().translate("jcom_stadium_accessibilityLogin")
        } else {
            getTranslations().translate("jcom_club_accessibilityLogin")
        }).text
        clubLogo.contentDescription = getTranslations().translate("jcom_club_accessibilityLogo").text
    }

    /**
     * Shows the stats tabs and pager, then rebuilds the pager on each sort options update. A null
     * team changes nothing.
     */
    fun setupStats(team: TeamItem?, seasonId: String) {
        if (team == null) return

        binding.statsTabLayout.visibility = View.VISIBLE
        binding.statsViewPager.visibility = View.VISIBLE

        // Clearing earlier observers first stops repeated taps from stacking one pager rebuild per
        // tap.
        dataViewModel.sortOptions.removeObservers(viewLifecycleOwner)
        dataViewModel.sortOptions.observeWithFragment(this) { sortOptions ->

            statsPageCallback?.let { binding.statsViewPager.unregisterOnPageChangeCallback(it) }
            // Unregistering and detaching before the adapter swap stops the old pair from acting
            // on the pager being replaced. Attach then builds one tab per sort option.
            statsMediator?.detach()
            binding.statsViewPager.adapter = TeamPagerAdapter(sortOptions, team, seasonId, childFragmentManager, viewLifecycleOwner.lifecycle)

            // Labels are enum names, so the tabs read GOAL, ASSISTS or MATCHES.
            statsMediator = TabLayoutMediator(binding.statsTabLayout, binding.statsViewPager) { tab, position ->
                tab.text = sortOptions[position].type.name
            }.also { it.attach() }
            statsPageCallback = TeamPageCallback(this, sortOptions).also { binding.statsViewPager.registerOnPageChangeCallback(it) }
        }

        // Same reset for statsVisible, so a single observer sets the competitions list and both
        // stats views to VISIBLE on true and GONE on false.
        loadStatsDataViewModel.statsVisible.removeObservers(viewLifecycleOwner)
        loadStatsDataViewModel.statsVisible.observeWithFragment(this) { statsVisible ->
            binding.competitionRecyclerView.visibility = if (statsVisible) View.VISIBLE else View.GONE
            binding.statsTabLayout.visibility = if (statsVisible) View.VISIBLE else View.GONE
            binding.statsViewPager.visibility = if (statsVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * MenuViewModel is scoped to the grandparent fragment. requireParentFragment throws
     * IllegalStateException if this fragment is not nested two levels deep.
     */
    private fun menuViewModel() = ViewModelProvider(requireParentFragment().requireParentFragment())[MenuViewModel::class.java]

    private fun onSandwichIconClick() = ClickDispatcher(this, 12).onClick(view)

    private fun onSearchIconClick() = menuViewModel().selectByTag(ClickedItem.SEARCH.key)

    private fun onExit() = menuViewModel().openHome()

    private fun onLoginButtonClick() = findNavController().navigate(R.id.loginFragment)

    /** The selected team's season stats, under the squad. */
    private fun onHistoricalDataButtonClick() = setupStats(currentItem, currentItem?.competitions?.firstOrNull()?.id.orEmpty())

    private fun onRefreshGap() = dataViewModel.refresh()

    /**
     * Written before super so the saved bundle carries the selected team for onViewCreated to
     * restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("currentItem", currentItem)
        super.onSaveInstanceState(outState)
    }

    /**
     * A null or empty list returns early and leaves the spinner as it was.
     */
    override fun showData(data: Any?) {
        val teamList = data as List<TeamItem>?
        if (teamList.isNullOrEmpty()) return


        val adapter = TeamsAdapter(teamList)

        binding.teamSpinner.adapter = adapter

        binding.teamSpinner.onItemSelectedListener = TeamSpinnerListener(this, teamList)

        // Takes the first team whose tag equals teamKey. With three teams and a match on the
        // second, the spinner selects index 1.
        val teamSelectedIndex = teamList.indexOfFirst { it.tag == dataViewModel.teamKey }

        binding.teamSpinner.setSelection(teamSelectedIndex)
    }

    /**
     * Created here, before onViewCreated, so the lateinit field is set before view code or
     * setupStats reads it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val factory = ViewModelFactory()
        loadStatsDataViewModel =
            ViewModelProvider(
                this,
                factory
            ).get(LoadStatsViewModel::class.java)
    }

    /**
     * Ignores the requested class and always returns a LoadStatsViewModel, which only fits the
     * request made in onAttach.
     */
    class ViewModelFactory() : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LoadStatsViewModel() as T
        }
    }
}
