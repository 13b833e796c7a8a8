/*
 * Shows standings for a team across its competitions in a ViewPager, with a team spinner, a tab
 * layout and a toolbar. The base content fragment delivers the model to showData. showData stores
 * the competitions in the view model, builds the pager adapter and tabs, swaps the page-change
 * callback and posts a runnable against the pager. The selected competition id survives recreation
 * through the saved state bundle, falling back to the fragment argument, and is stored as
 * currentSeasonId. Picking another team puts the content state into loading, sends the slug to the
 * view model and reports a screen view. Every resume reports this fragment's route.
 */
package com.jalleria.standings

import app.navigation3.Route
import app.callbacks.TaggedCallback
import com.jalleria.R
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.TypedViewHolder as ContainerViewBinding
import app.match.ClickHandler as LogoClickListener
import app.errors3.ShareHelper
import app.errors3.MediaInfo
import com.jalleria.standings.databinding.StandingsContainerFragmentBinding
import com.galvimex.components.views2.base.container.ContainerView
import com.galvimex.coreui.views.SimpleContentView
import app.competitions.Team
import contentstate.ContentStateHost
import app.livedata.addBottomInsetsPadding
import app.livedata.addTopInsetsPadding
import app.ui.fragments.BaseContentFragment
import app.listeners.ClickDispatcher as ClubClickListener
import listeners.BackClickListener
import app.standings2.StandingsContainerModelUi as StandingsContainerModel
import pager.ViewPagerRestoreRunnable
import teamselection.OnTeamSelectListener
import standings.ContainerViewModelFactory
import standings.StandingsContainerViewModel
import standings.TeamPageChangeListener
import standings.TeamPagerAdapter
import translation.model.Vocabulary
import org.koin.android.ext.android.getKoin

class StandingsContainerFragment : BaseContentFragment<StandingsContainerModel?, ContainerViewBinding>() {

    /**
     * requireArguments throws IllegalStateException when the fragment has no arguments. The cast
     * throws if the value is absent or not a String.
     */
    val teamSlug: String by lazy { requireArguments().getSerializable("team_slug") as String }

    /**
     * Built from the argument slug only, so later spinner choices do not change what onResume
     * reports.
     */
    val analyticsPage by lazy { Route.StandingsRoute(teamSlug) }

    /**
     * Fetched from Koin by class, with no qualifier or parameters.
     */
    val localization: Vocabulary by lazy { getKoin().get(Vocabulary::class, null, null) as Vocabulary }

    /** The pager's season callback, replaced with each team's competitions. */
    private var pageChangeCallback: TeamPageChangeListener? = null

    override fun createDataViewModel(): StandingsContainerViewModel {
        // The factory receives this fragment, and the provider scopes the view model to it, so it
        // outlives view recreation.
        return ViewModelProvider(this, ContainerViewModelFactory(this)).get(StandingsContainerViewModel::class.java)
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ContainerViewBinding {
        val rootView = inflater.inflate(R.layout.standings_container_view, container, false)
                ?: throw NullPointerException("rootView")
        // The inflated root must be a ContainerView, or the cast throws. The same view is passed
        // as both binding arguments.
        val containerView = rootView as ContainerView
        return ContainerViewBinding(containerView, containerView, 3)
    }

    /**
     * The getter casts on every access. It is valid only while contentView is the
     * SimpleContentView built in createContentView.
     */
    @Suppress("UNCHECKED_CAST")
    val binding: StandingsContainerFragmentBinding
        get() = (contentView as SimpleContentView<StandingsContainerFragmentBinding>).content

    override val dataViewModel: StandingsContainerViewModel
        get() = super.dataViewModel as StandingsContainerViewModel

    override fun onDestroyView() {
        // The adapter holds the child fragment manager and the view lifecycle, so it is detached
        // before the view is torn down.
        binding.viewPager.adapter = null
        super.onDestroyView()
    }

    override fun createContentView(context: Context): ContentStateHost {
        return SimpleContentView(context, StandingsContainerFragmentBinding.inflate(LayoutInflater.from(context)))
    }

    override fun showData(data: StandingsContainerModel?) {
        // A null model leaves the current pager, tabs and callback as they were.
        val model = data ?: return
        // Stored so onSaveInstanceState can turn the current page index into a competition id.
        dataViewModel.competitions = model.competitions

        binding.viewPager.apply {
            adapter = TeamPagerAdapter(model.competitions, model, childFragmentManager, viewLifecycleOwner.lifecycle)
            with(binding.teamsSpinner) {
                // indexOf yields -1 when the selected team is not in the list, and that -1 is
                // passed on unchanged.
                setTeams(model.teams.indexOf(model.selectedTeam), model.teams)
            }
            binding.tabLayout.setupWithPager(this, TaggedCallback(model.competitions, 13))
            // The old callback is removed before the new one is added. Repeated showData calls
            // therefore leave exactly one callback registered.
            pageChangeCallback?.let { unregisterOnPageChangeCallback(it) }
            pageChangeCallback = TeamPageChangeListener(this@StandingsContainerFragment, model.competitions).also { registerOnPageChangeCallback(it) }
            // Posting defers the runnable to a later pass of the message queue, after the adapter
            // and tabs set above are in place.
            post(ViewPagerRestoreRunnable(9, this@StandingsContainerFragment, model.competitions))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (dataViewModel.competitions.isNotEmpty()) {
            // getOrNull guards an index past the list. For example, currentItem 3 with two
            // competitions saves nothing, and a null id is skipped too.
            dataViewModel.competitions.getOrNull(binding.viewPager.currentItem)?.id?.let {
                outState.putString("competition_id", it)
            }
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The saved id wins over the argument. After a rotation on a page with id X, X is used.
        // The argument cast throws if no saved value exists and the argument is missing.
        dataViewModel.currentSeasonId = savedInstanceState?.getString("competition_id") ?: requireArguments().getSerializable("competition_id") as String

        // requireViewById throws IllegalArgumentException if any of these ids is absent from the
        // view.
        val arrowImg = view.requireViewById<View>(R.id.img_back)
        val shareImg = view.requireViewById<ImageView>(R.id.img_share)
        val clubImg = view.requireViewById<ImageView>(R.id.img_club)
        val stadiumImg = view.requireViewById<ImageView>(R.id.img_logo)

        with(arrowImg) {
            setOnClickListener(BackClickListener(this@StandingsContainerFragment, 9))
        }

        with(binding.content) {
            addBottomInsetsPadding()
        }

        with(binding.toolbar) {
            addTopInsetsPadding()
        }

        with(binding.title) {
            text = localization.translate("jcom_standings").text
        }

        with(stadiumImg) {
            setOnClickListener(LogoClickListener(this@StandingsContainerFragment, 12))
        }

        with(binding.teamsSpinner) {
            onTeamSelectListener = object : OnTeamSelectListener {
                // Each spinner pick goes through restSlugJsonBuilderWrapper with the chosen team's
                // slug.
                override fun onTeamSelected(team: Team) = restSlugJsonBuilderWrapper(team.slug)
            }
        }

        with(view.requireViewById<TextView>(R.id.txt_club)) {
            setOnClickListener(ClubClickListener(this@StandingsContainerFragment, 11))
        }

        with(shareImg) {
            // the standings page shared (the lambda group of this kind, androidx.mediarouter.app.c_2, is not in the tree)
            setOnClickListener {
                // The share uses the translated title and a null second field. The team name is
                // null until the view model holds content data.
                ShareHelper.share(MediaInfo(localization.translate("jcom_standings").text, null, dataViewModel.getState().contentData.value?.selectedTeam?.name), requireContext())
            }
        }

        arrowImg.contentDescription = localization.translate("jcom_club_accessibilityBack").text
        shareImg.contentDescription = localization.translate("jcom_club_accessibilityShare").text
        // Compact layouts describe the logo with the stadium text, and other layouts with the club
        // text.
        stadiumImg.contentDescription = if (isCompactLayout()) localization.translate("jcom_stadium_accessibilityLogo").text else localization.translate("jcom_club_accessibilityLogo").text
        clubImg.contentDescription = localization.translate("jcom_club_accessibilityLogo").text
    }

    private fun restSlugJsonBuilderWrapper(teamSlug: String) {
        with(dataViewModel) {
            // The shown content is cleared before loading is shown, so the old team's data is not
            // left on screen.
            contentState.showContent(null)
            contentState.showLoading()
            // The new slug reaches the view model only through this subject.
            teamSlugSubject.onNext(teamSlug)
        }
        // The new team's route is reported at once, not at the next resume.
        analytics.trackScreen(requireActivity(), Route.StandingsRoute(teamSlug))
    }

    override fun onResume() {
        super.onResume()

        // Reported on every resume with the route built from the argument slug.
        analytics.trackScreen(requireActivity(), analyticsPage)
    }
}
