/*
 * Shows one match as a screen with a collapsing header, a tab strip over a pager of match sections
 * and a live audio panel. The fragment builds its own content binding, and onViewCreated wires the
 * tabs, insets, app-bar scrolling, audio panel and a local broadcast receiver. showData fills the
 * header each time data arrives, but it sets up the pager only once, using the tabAdapter that
 * onViewCreated has already created. onResume and onPause start and stop the view model's refresh
 * ticking in pairs. onDestroyView releases the app-bar subscription, the adapter and the receiver
 * that onViewCreated set up.
 */
package com.jalleria.peltavio

import player.PlayerManager
import translation.model.Vocabulary
import androidx.viewbinding.ViewBinding
import listeners.BackClickListener
import app.clicks.DispatchObserver
import app.clicks.ViewClickHandler
import app.navigation3.ClickSource
import app.ui.fragments.BaseContentFragment
import app.ui.binding.TypedViewHolder
import com.jalleria.peltavio.databinding.PeltaVioFragmentBinding
import contentstate.ContentStateHost
import extensions.applyInsetsPadding
import app.match.ClickHandler
import tabs.MatchTabItem
import match.detail.MatchDetailViewModel as PeltaVioViewModel
import match.detail.PeltaVioKeyFactory
import match.detail.PeltaVioPagerAdapter
import app.peltavio.PeltaVioMatchUI
import com.galvimex.coreui.views.SimpleContentView
import app.matches.entities.MatchState
import io.reactivex.disposables.Disposable
import com.jakewharton.rxbinding3.material.offsetChanges
import home.video.ObserverDispatcher
import app.presenter.ViewContract as LoadingHost
import images.loadImage
import androidx.lifecycle.ViewModelProvider
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import viewmodel.AppBarViewModel
import app.home.base.ListState
import org.koin.android.ext.android.inject
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.jalleria.radio.view.LiveAudioView
import com.galvimex.components.views2.base.container.ContainerView
import com.jalleria.peltavio.R
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * Key for the match slug that ArgsBuilder writes and matchSlug reads back.
 */
private const val MATCH_ID_ARG = "match_slug"

class PeltaVioFragment : BaseContentFragment<PeltaVioMatchUI, TypedViewHolder>() {

    val audioStateHolder: PlayerManager by inject()
    private var tabAdapter: PeltaVioPagerAdapter? = null
    private val localization: Vocabulary by inject()
    private lateinit var appbarViewModel: AppBarViewModel
    var wasResumed = false

    /**
     * Declared with = rather than by, so these are Lazy<String?> objects that callers must read
     * through .value. Missing arguments or a missing key give null.
     */
    val matchSlug = lazy { arguments?.getSerializable(MATCH_ID_ARG) as String? }
    val teamId = lazy { arguments?.getSerializable(TEAM_ID_ARG) as String? }

    /**
     * Inflates the outer container and fails fast with the resource name if containerView is
     * absent, instead of handing a null to TypedViewHolder.
     */
    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): TypedViewHolder {
        val view = inflater.inflate(R.layout.fragment_match_center_container, container, false)
        val containerView = view.findViewById<ContainerView>(R.id.containerView)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.containerView)}")
        return TypedViewHolder(view as FrameLayout, containerView, 2)
    }

    /**
     * The private constructor means argument bundles can only be built through newArguments, which
     * writes every key that this fragment reads.
     */
    class ArgsBuilder private constructor() {
        companion object {
            /**
             * matchSlug is required, while the team id and start tab may be null; the start tab is
             * stored as a Serializable enum and cast back in showData.
             */
            fun newArguments(
                optaTeamId: String?, matchSlug: String,
                startTab: MatchTabItem.MatchTabType?, audioAutoStart: Boolean,
            ): Bundle {
                val bundle = Bundle()
                bundle.putSerializable(TEAM_ID_ARG, optaTeamId)
                bundle.putSerializable(MATCH_ID_ARG, matchSlug)
                bundle.putSerializable(START_TAB_ARG, startTab)
                bundle.putBoolean(AUDIO_AUTO_START_ARG, audioAutoStart)
                return bundle
            }
        }
    }

    override fun createDataViewModel(): PeltaVioViewModel {
        val key = PeltaVioKeyFactory(this)
        // The factory built from this fragment is invoked and its result is cast to Koin's
        // DefinitionParameters, so a result of any other type throws ClassCastException here.
        return getViewModel(clazz = PeltaVioViewModel::class) { key() as DefinitionParameters }
    }

    /**
     * An audio-close broadcast only flips visibility to false, and the visibility observer in
     * onViewCreated then hides the panel and clears the pager's bottom padding.
     */
    private val audioCloseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            dataViewModel.visibility.value = false
        }
    }

    /**
     * Undoes what onViewCreated set up, in the same view lifecycle. Without the unregister, each
     * recreated view would add another registration of the same receiver.
     */
    override fun onDestroyView() {
        appBarSubscription?.dispose()
        appBarSubscription = null
        tabAdapter = null
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(audioCloseReceiver)
        super.onDestroyView()
    }

    override fun createContentView(context: Context): ContentStateHost {
        val view: View = LayoutInflater.from(context).inflate(R.layout.match_center_fragment, null, false)
        // The binding is assembled by hand, so the arguments are positional and must follow the
        // binding constructor's order. Each missing view throws with its resource name.
        val  binding = PeltaVioFragmentBinding(
            view as CoordinatorLayout,
            view.findViewById<AppBarLayout>(R.id.app_bar) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.app_bar)}"),
            view.findViewById<ImageView>(R.id.backgroundImage) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.backgroundImage)}"),
            view.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.collapsing_toolbar)}"),
            view.findViewById<LinearLayout>(R.id.bottom_strip) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.bottom_strip)}"),
            view.findViewById<LinearLayout>(R.id.top_strip) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.top_strip)}"),
            view.findViewById<LiveAudioView>(R.id.live_audio_view) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.live_audio_view)}"),
            view.findViewById<TabLayout>(R.id.tabLayout) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tabLayout)}"),
            view.findViewById<Toolbar>(R.id.toolbar) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.toolbar)}"),
            view.findViewById<ViewPager>(R.id.viewPager) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.viewPager)}"),
            view.findViewById<MatchView>(R.id.match_view) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.match_view)}"),
            view.findViewById<ImageView>(R.id.header_image) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.header_image)}")
        )
        return SimpleContentView(context, binding)
    }

    override fun showData(match: PeltaVioMatchUI) {
        binding.matchView.match = match
        // Tablet layouts request the wide header format and other layouts request the squared one.
        binding.background.loadImage(
            match?.backgroundImage?.formatUrl(
                if (isTabletLayout()) "t_header_wide_desktop_2x" else "t_editorial_squared_6_desktop_2x"
            )
        )
        // A null adapter marks the first call, so tab building and the start-tab jump happen once
        // per view, and later data updates only refresh the header.
        if (binding.peltaVioViewPager.adapter == null) {
            binding.peltaVioViewPager.adapter = tabAdapter
            binding.tabLayout.setupWithViewPager(binding.peltaVioViewPager)
            // setupWithViewPager has created one tab per adapter page, so index i matches
            // tabAdapter.tabs[i]. The current item gets the shaped background with a neutral_1000
            // tint, and every other tab gets a neutral_1000 background with a neutral_0 tint.
            repeat(binding.tabLayout.tabCount) { i ->
                val tab = binding.tabLayout.getTabAt(i)
                val custom = LayoutInflater.from(activity).inflate(R.layout.custom_tab, null)
                val icon = custom.requireViewById<ImageView>(R.id.icon)
                val bg = custom.requireViewById<View>(R.id.icon_bg)
                val color = if (i == binding.peltaVioViewPager.currentItem) {
                    bg.setBackgroundResource(R.drawable.bg_shaped_selected)
                    ContextCompat.getColor(requireContext(), R.color.neutral_1000)
                } else {
                    bg.setBackgroundResource(R.color.neutral_1000)
                    ContextCompat.getColor(requireContext(), R.color.neutral_0)
                }

                icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                icon.setImageResource(tabAdapter!!.tabs[i].tab.icRes)
                // Used as an argument, this when must cover every MatchTabType, so adding a tab
                // type will not compile until it has a translation key here.
                icon.contentDescription = localization.translate(
                    when (tabAdapter!!.tabs[i].tab) {
                        MatchTabItem.MatchTabType.COMPARISON -> "jcom_vs"
                        MatchTabItem.MatchTabType.STATISTICS -> "jcom_matchStats"
                        MatchTabItem.MatchTabType.LINEUPS -> "jcom_lineUp"
                        MatchTabItem.MatchTabType.LIVE -> "jcom_resultsLiveLabel"
                        MatchTabItem.MatchTabType.MATCH_INFO -> "jcom_stadium_jhotelCtaLabel1"
                    }
                ).text
                // Makes the custom view fill the whole tab cell in both directions.
                custom.layoutParams = TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.MATCH_PARENT
                )

                tab?.setCustomView(custom)
            }
            // Runs only while the pager is still on item 0 and a start tab was passed. The index
            // is searched in dataViewModel.playlistItems, the same list that onViewCreated gave to
            // tabAdapter.tabs.
            if (binding.peltaVioViewPager.currentItem == 0 && requireArguments().getSerializable(START_TAB_ARG) as MatchTabItem.MatchTabType? != null) {
                // Jump straight to the requested start tab, or -1 when it is not among the tabs
                binding.peltaVioViewPager.setCurrentItem(
                    dataViewModel.playlistItems.indexOfFirst {
                        it.tab == requireArguments().getSerializable(START_TAB_ARG) as MatchTabItem.MatchTabType?
                    },
                    false
                )
            }
        }
    }

    /**
     * Every access recasts contentView, which holds because createContentView returns a
     * SimpleContentView wrapping PeltaVioFragmentBinding.
     */
    private val binding get() = (contentView as SimpleContentView<PeltaVioFragmentBinding>).content



    /**
     * Narrows the base view model to the match view model that createDataViewModel returns.
     */
    override val dataViewModel: PeltaVioViewModel
        get() = super.dataViewModel as PeltaVioViewModel

    private var appBarSubscription: Disposable? = null

    /**
     * Paired with onResume, so ticking stops whenever the fragment is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        pauseTicking()
    }

    override fun onResume() {
        super.onResume()
        startTicking()
        (context as? LoadingHost)?.hideLoading()
    }

    /**
     * observeForever is not tied to a lifecycle, so only pauseTicking removing the same
     * tickListener stops it. Each resume adds the listener once and each pause removes it once.
     */
    private fun startTicking() {
        val vm = dataViewModel
        vm.refreshTrigger.onNext(true)
        vm.getPlaybackState().getUserStatus().observeForever(vm.tickListener)
    }

    private fun pauseTicking() {
        val vm = dataViewModel
        vm.refreshTrigger.onNext(false)
        vm.getPlaybackState().getUserStatus().removeObserver(vm.tickListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Created before super.onViewCreated so that showData finds a non-null adapter.
        // notifyDataSetChanged makes the page count follow the tabs list that was just assigned.
        tabAdapter = PeltaVioPagerAdapter(childFragmentManager, dataViewModel).apply {
            tabs = dataViewModel.playlistItems
            notifyDataSetChanged()
        }
        super.onViewCreated(view, savedInstanceState)
        // The toolbar and header take the top system inset and the audio view takes the bottom
        // inset. The pager's bottom padding depends on whether the audio panel is showing.
        this.binding.collapsingToolbar.applyInsetsPadding { _, insets, _ ->
            this.binding.peltaVioToolbar.setPadding(
                this.binding.peltaVioToolbar.paddingLeft,
                insets.systemWindowInsetTop,
                this.binding.peltaVioToolbar.paddingRight,
                this.binding.peltaVioToolbar.paddingBottom
            )
            this.binding.header.setPadding(
                this.binding.header.paddingLeft,
                insets.systemWindowInsetTop,
                this.binding.header.paddingRight,
                this.binding.header.paddingBottom
            )
            this.binding.liveAudioView.setPadding(
                this.binding.liveAudioView.paddingLeft,
                this.binding.liveAudioView.paddingTop,
                this.binding.liveAudioView.paddingRight,
                insets.systemWindowInsetBottom
            )
            // With the panel visible, the pager is padded by the audio view's measured height,
            // which includes the bottom inset it was just given. The lambda's last expression,
            // from either branch, is its result.
            if (this.binding.liveAudioPanel.visibility == View.VISIBLE) {
                this.binding.peltaVioViewPager.setPadding(
                    this.binding.peltaVioViewPager.paddingLeft,
                    this.binding.peltaVioViewPager.paddingTop,
                    this.binding.peltaVioViewPager.paddingRight,
                    this.binding.liveAudioView.measuredHeight
                )
                // The audio panel already consumes the bottom inset
                WindowInsetsCompat.Builder()
                    .setSystemWindowInsets(
                        Insets.of(
                            Rect(
                                insets.systemWindowInsetLeft,
                                insets.systemWindowInsetTop,
                                insets.systemWindowInsetRight, 0
                            )
                        )
                    )
                    .build()
            } else {
                this.binding.peltaVioViewPager.setPadding(
                    this.binding.peltaVioViewPager.paddingLeft,
                    this.binding.peltaVioViewPager.paddingTop,
                    this.binding.peltaVioViewPager.paddingRight,
                    0
                )
                // With no panel, the pager has no bottom padding and the insets pass on unchanged.
                insets
            }
        }

        // Repeats the selected and unselected colours that showData applies, so icons stay
        // consistent as the user switches tabs.
        this.binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.let { customView ->
                    customView.findViewById<View>(R.id.icon_bg)
                        ?.setBackgroundResource(R.drawable.bg_shaped_selected)
                    customView.findViewById<ImageView>(R.id.icon)?.setColorFilter(
                        ContextCompat.getColor(context!!, R.color.neutral_1000),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                // The tab click is tracked with the tab type's name, with the Live source while
                // the match status is LIVE and the Default source for any other status, including
                // a null match.
                when (dataViewModel.matchLiveData.value?.matchStatus) {
                    MatchState.LIVE -> analytics.trackTabClick(ClickSource.Live(), tabAdapter!!.tabs[tab.position].tab.name)
                    else -> analytics.trackTabClick(ClickSource.Default(), tabAdapter!!.tabs[tab.position].tab.name)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.let { customView ->
                    customView.findViewById<View>(R.id.icon_bg)
                        ?.setBackgroundResource(R.color.neutral_1000)
                    customView.findViewById<ImageView>(R.id.icon)?.setColorFilter(
                        ContextCompat.getColor(context!!, R.color.neutral_0),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        binding.peltaVioToolbar.setNavigationOnClickListener(ClickHandler(this, 7))
        binding.peltaVioToolbar.navigationContentDescription = localization.translate("jcom_club_accessibilityBack").text
        // Each app-bar offset is published to appbarViewModel together with the total scroll
        // range, and drives the header fade. Disposed in onDestroyView.
        appBarSubscription = binding.appBar.offsetChanges()
            .subscribe { scrollOffset ->
                appbarViewModel.appBarState.value = ListState(
                    scrollOffset,
                    binding.appBar.totalScrollRange
                )
                // The fraction of the range that has been scrolled: with an offset of -150 and a
                // range of 300, dimAmount is 0.5 and the background alpha becomes 0.5. An offset
                // of 0 divides by 1, giving 0 and full opacity even when the range is 0.
                val dimAmount = abs(scrollOffset)/ (if (scrollOffset == 0) 1 else binding.appBar.totalScrollRange).toFloat()
                binding.background?.alpha = 1f - dimAmount
                binding.matchView?.applyProgress(dimAmount)
            }
        // Sharing is delegated to the view model with the current context.
        binding.share.setOnClickListener { dataViewModel.shareMatch(requireContext()) }
        binding.share.contentDescription = localization.translate("jcom_club_accessibilityShare").text
        // The only place that shows or hides the audio panel; the broadcast receiver and anything
        // else that sets visibility take effect through here. Null counts as hidden.
        dataViewModel.visibility.observe(
            viewLifecycleOwner,
            Observer { aBoolean: Boolean? ->
                binding.liveAudioPanel.isVisible = aBoolean == true
                if (aBoolean == true) {
                    binding.peltaVioViewPager.setPadding(
                        binding.peltaVioViewPager.paddingLeft,
                        binding.peltaVioViewPager.paddingTop,
                        binding.peltaVioViewPager.paddingRight,
                        binding.liveAudioView.measuredHeight
                    )
                    // Asks for a new insets pass so that the inset lambda runs again and takes its
                    // visible-panel branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.requestApplyInsets()
                    }
                } else {
                    binding.peltaVioViewPager.setPadding(
                        binding.peltaVioViewPager.paddingLeft,
                        binding.peltaVioViewPager.paddingTop,
                        binding.peltaVioViewPager.paddingRight,
                        0
                    )
                }
            })
        dataViewModel.playbackCommands.observe(viewLifecycleOwner, DispatchObserver(this, 2))
        val close = view.requireViewById<ImageView>(R.id.audio_close)
        close.setOnClickListener(BackClickListener(this, 6))
        // Keeps the audio view's match info in step with the view model's media metadata for as
        // long as the view lives.
        dataViewModel.mediaMetadata.observe(viewLifecycleOwner) { match ->
            binding.liveAudioView.matchInfo = match
        }
        // The injected audioStateHolder's playback state drives an observer built around the close
        // button.
        audioStateHolder.getPlaybackState().observe(viewLifecycleOwner, ObserverDispatcher(close, 1))
        binding.liveAudioView.setOnClickListener(ViewClickHandler(this, 10))
        // Listens through LocalBroadcastManager, so only broadcasts sent within this app's process
        // with this action are received. The registration is removed in onDestroyView.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            audioCloseReceiver,
            IntentFilter("ACTION_AUDIO_CLOSE")
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment and created at attach time, so it exists before the app-bar
        // subscription in onViewCreated writes to it.
        appbarViewModel = ViewModelProvider(this)[AppBarViewModel::class.java]
    }

    companion object {
        /**
         * Argument keys shared by ArgsBuilder.newArguments and the places that read the bundle
         * back.
         */
        private const val START_TAB_ARG = "start_tab"
        private const val TEAM_ID_ARG = "team_id"
        private const val AUDIO_AUTO_START_ARG = "audio_auto_start"
    }
}
