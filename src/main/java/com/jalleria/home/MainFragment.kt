/*
 * Runs the app's main screen: a drawer whose navigation host container shows the current flow,
 * next to a menu panel with primary and secondary menus, social icons, sponsor logos and a privacy
 * link. createViewBinding builds the binding by hand. onCreate does one-time startup and menu-sync
 * work gated by SessionStore flags. onViewCreated wires the toolbar, the click handlers and the
 * observers of MenuViewModel events. A menu action or navigation reset that arrives while the
 * drawer is open is parked in pendingMenuEvent or navigationPending, and the drawer's close
 * callback carries it out through performMenuAction and runPendingReset.
 */
package com.jalleria.home

import androidx.transition.Fade
import androidx.transition.Transition as AndroidxTransition
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.transition.Slide
import android.transition.Transition
import android.transition.TransitionManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import app.ui.fragments.BaseBindingFragment as BaseFragment
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.home.menu.MenuView
import com.jalleria.navigation.base.FlowFragment
import app.config2.SponsorEntity as Sponsor
import app.databinding.MainDrawerHolder as FragmentMainBinding
import drawer.DrawerAction
import app.deeplink2.ContentLink
import app.deeplink2.ContentType
import ext.applyWindowInsets
import ext.bindSponsor
import ext.observeEvent
import app.navigation4.FlowViewModel as FlowHost
import homestate.HomeState
import translation.model.Vocabulary as Localizer
import helpers.ArgsHelper.find as findComponent
import app.menu.MenuViewModel
import menuaction.MenuAction
import menuaction.OpenFlowAction
import menuaction.OpenLinkAction
import navigator.MenuNavigator
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.navigation3.AccountService as Analytics
import app.telemetry.CalendarSettings as LinkOpener
import com.renrovo.divamobilelib.ui.cascade.CascadeClickHandler
import app.telemetry.ResourceProvider
import session.SessionStore
import startup.StartupFlow
import toolbar.ToolbarBinding

/**
 * menuViewModel is only assigned in onAttach, so no member that reads it may run before the
 * fragment is attached.
 */
class MainFragment : BaseFragment<FragmentMainBinding>() {

    companion object {
        /**
         * List position that both menus scroll back to each time the drawer finishes closing.
         */
        const val INITIAL_INDEX = 0
    }

    /**
     * Built on first use in performMenuAction, after attachment, with this fragment's child
     * manager and a second dependency resolved from Koin.
     */
    private val navigator: MenuNavigator by lazy {
        MenuNavigator(
            childFragmentManager,
            get()
        )
    }

    /**
     * Its initialized and menu-synced flags decide whether onCreate repeats its startup flow and
     * menu sync.
     */
    private val sessionStore: SessionStore by inject()
    val linkOpener: LinkOpener by inject()
    val analytics2: Analytics by inject()
    val localizer: Localizer by inject()
    val resourceProvider: ResourceProvider by inject()
    /**
     * Scoped to this fragment through ViewModelProvider(this), so later ViewModelProvider(this)
     * lookups for MenuViewModel return this same instance.
     */
    lateinit var menuViewModel: MenuViewModel

    /**
     * Always returns true, so the back press is never passed on. If the drawer is open, the press
     * only closes it. Otherwise the current flow fragment gets the first chance to handle it.
     */
    override fun onBackPressed(): Boolean {
        if (viewBinding!!.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeMenu()
        } else {
            val currentNavHostfragment: BaseFragment<*>? = currentFlowFragment()
            // The trailing null check means nothing further happens when no flow fragment exists.
            // Work continues only when a flow exists and declined the press.
            if ((currentNavHostfragment == null || !currentNavHostfragment.onBackPressed()) &&
                currentFlowFragment() != null
            ) {
                val homeFragment = childFragmentManager.findFragmentById(R.id.nav_host_container)
                // A count above zero means the flow has a destination to go back to, so navigateUp
                // is used instead of leaving the flow.
                val hasStackToPop = homeFragment != null &&
                    homeFragment.childFragmentManager.backStackEntryCount > 0
                if (hasStackToPop) {
                    val navController = Navigation.findNavController(viewBinding!!.navHostContainer)
                    navController.navigateUp()
                    return true
                }
                // With nothing to pop, a flow other than HomeFragment is replaced by home, and
                // pressing back on home finishes the activity.
                if (currentFlowFragment() !is HomeFragment) {
                    ViewModelProvider(this)[MenuViewModel::class.java].openHome()
                } else {
                    activity?.finish()
                }
            }
        }
        return true
    }

    /**
     * Each lookup sets missingId before it searches, so a null result leaves the labelled block
     * with the id of the view that failed. Example: if R.id.facebook is absent, the lookups before
     * it succeed, missingId holds R.id.facebook, and the exception names that resource. The
     * initial value covers the first lookup.
     */
    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMainBinding {
        val view = inflater.inflate(R.layout.fragment_main, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.main_menu
        run lookup@{
            val menu = ViewBindings.findChildViewById<MenuView>(view, R.id.main_menu) ?: return@lookup
            // The root must be a DrawerLayout, or the cast throws before any later view is
            // checked.
            val drawerLayout = view as DrawerLayout
            missingId = R.id.main_secondary_menu
            val secondaryMenu = ViewBindings.findChildViewById<MenuView>(view, R.id.main_secondary_menu) ?: return@lookup
            missingId = R.id.facebook
            val facebook = ViewBindings.findChildViewById<ImageView>(view, R.id.facebook) ?: return@lookup
            missingId = R.id.instagram
            val instagram = ViewBindings.findChildViewById<ImageView>(view, R.id.instagram) ?: return@lookup
            missingId = R.id.logo_first
            val logoFirst = ViewBindings.findChildViewById<ImageView>(view, R.id.logo_first) ?: return@lookup
            missingId = R.id.logo_second
            val logoSecond = ViewBindings.findChildViewById<ImageView>(view, R.id.logo_second) ?: return@lookup
            missingId = R.id.main_toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.main_toolbar) ?: return@lookup
            val toolbar = ToolbarBinding.bind(toolbarView)
            missingId = R.id.menu_view
            val menuView = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.menu_view) ?: return@lookup
            missingId = R.id.nav_host_container
            val navHostContainer =
                ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.nav_host_container) ?: return@lookup
            missingId = R.id.privacy_policy
            val privacyPolicy = ViewBindings.findChildViewById<TextView>(view, R.id.privacy_policy) ?: return@lookup
            missingId = R.id.threads
            val threads = ViewBindings.findChildViewById<ImageView>(view, R.id.threads) ?: return@lookup
            missingId = R.id.tik_tok
            val tikTok = ViewBindings.findChildViewById<ImageView>(view, R.id.tik_tok) ?: return@lookup
            missingId = R.id.twitter
            val twitter = ViewBindings.findChildViewById<ImageView>(view, R.id.twitter) ?: return@lookup
            missingId = R.id.twitch
            val twitch = ViewBindings.findChildViewById<ImageView>(view, R.id.twitch) ?: return@lookup
            missingId = R.id.youtube
            val youtube = ViewBindings.findChildViewById<ImageView>(view, R.id.youtube) ?: return@lookup
            // Arguments must follow the binding constructor's order. The drawer root fills both
            // the root slot and the drawerLayout slot.
            return FragmentMainBinding(
                drawerLayout, menu, drawerLayout, secondaryMenu, facebook,
                instagram, logoFirst, logoSecond, toolbar, menuView, navHostContainer,
                privacyPolicy, threads, tikTok, twitter, twitch,
                youtube
            )
        }
        // Reached only when some lookup returned null and left the block early.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    /**
     * When closing finishes, the drawer listener from onViewCreated runs any parked menu action
     * and reset.
     */
    fun closeMenu() {
        viewBinding!!.drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * Takes the fragment in nav_host_container and then the first fragment of its child manager.
     * Returns null if either is missing or that fragment is not a BaseFragment.
     */
    fun currentFlowFragment(): BaseFragment<*>? {
        return childFragmentManager.findFragmentById(R.id.nav_host_container)?.childFragmentManager?.fragments
            ?.firstOrNull() as? BaseFragment<*>
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Assigned here so the view model exists before onCreate reads menuSync from it.
        menuViewModel = ViewModelProvider(this)[MenuViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The startup flow is attached to the FlowHost found from the nav host before start()
        // runs. The session store is marked initialized only after start() returns.
        if (!sessionStore.isInitialized()) {
            val host = NavHostLookup.navHostFragment(this)
            val startupFlow: StartupFlow = get()
            startupFlow.attach(findComponent(host, FlowHost::class.java))
            startupFlow.start()
            sessionStore.markInitialized()
        }
        if (!sessionStore.isMenuSynced()) {
            val viewModel = menuViewModel
            val menuSync = viewModel.menuSync
            // Every pending item gets its own sync subscription, and both results and errors are
            // ignored. The disposables are kept in the view model's syncDisposables.
            for (menuItem in menuSync.pendingItems()) {
                val observer = menuSync.sync(menuItem).subscribe({ }, { })
                viewModel.syncDisposables.add(observer)
            }
            // Marked synced as soon as the subscriptions exist, not when they complete.
            sessionStore.markMenuSynced()
        }
    }

    /**
     * Set by the menuActionEvent observer while the drawer may be open. performMenuAction consumes
     * it and clears it after handling a non-null action.
     */
    var pendingMenuEvent: MenuAction? = null
    /**
     * Set by navigationResetEvent and cleared by runPendingReset, which runs either at once or
     * when the drawer closes.
     */
    var navigationPending: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = viewBinding!!

        binding.run {

            // The menu panel's toolbar hides its extra slots and turns the back button into a
            // close button, so every toolbar control dismisses the drawer.
            toolbar.startExtra.visibility = View.GONE
            toolbar.endExtra.visibility = View.GONE
            toolbar.logo.apply {
                setOnClickListener { closeMenu() }
                contentDescription = localizer.translate("jcom_club_accessibilityLogo").text
            }

            toolbar.back.apply {
                setImageResource(R.drawable.menu_close)
                visibility = View.VISIBLE
                setOnClickListener {
                    closeMenu()
                }
                contentDescription = localizer.translate("jcom_club_accessibilityBack").text
            }

            toolbar.settings.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    closeMenu()
                    // The reset runs here directly, because the drawer may still be animating
                    // closed when the settings handler continues.
                    runPendingReset()
                    // and opens the settings (the settings branch of the cascade lambda group)
                    CascadeClickHandler(2, it, this@MainFragment).onClick(it)
                }
                contentDescription = localizer.translate("jcom_settingsTitle").text
            }

            // Stretch the menu to the full screen width once it is laid out
            OneShotPreDrawListener.add(menuView) {
                val lp = menuView.layoutParams
                lp.width = resources.displayMetrics.widthPixels
                menuView.layoutParams = lp
            }

            applyWindowInsets(menuView)

            // Uses the view lifecycle owner. The event streams below use observeEvent with the
            // fragment as owner.
            menuViewModel.secondaryItems.observe(viewLifecycleOwner) {
                viewBinding!!.secondaryMenu.items = it
            }

            observeEvent(menuViewModel.navigationResetEvent, this@MainFragment) {
                // The flag is set first so that, if the drawer is open, the close callback's
                // runPendingReset picks it up.
                navigationPending = true
                if (viewBinding!!.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    closeMenu()
                } else {
                    runPendingReset()
                }
            }

            observeEvent(menuViewModel.menuActionEvent, this@MainFragment) {
                // Parked before the check so that onDrawerClosed can perform it. On the direct
                // path, performMenuAction clears it again.
                pendingMenuEvent = it
                if (viewBinding!!.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    closeMenu()
                } else {
                    performMenuAction(it)
                }
            }

            observeEvent(menuViewModel.displayItems, this@MainFragment) {
                viewBinding!!.menu.items = it
            }

            // Slides from the end edge resolved for the current layout direction, over 400 ms,
            // animating only main_menu. On tablet layouts a hidden menu stays INVISIBLE and keeps
            // its space. Otherwise it becomes GONE and the privacy link shows in its place. A null
            // value throws at it!!.
            observeEvent(menuViewModel.menuVisible, this@MainFragment) {
                val isLargeScreen = this@MainFragment.isTabletLayout()
                val isVisible = it!!
                val transition: Transition = Slide(
                    Gravity.getAbsoluteGravity(
                        Gravity.END,
                        this@MainFragment.resources.configuration.layoutDirection
                    )
                )
                transition.setDuration(400L)
                transition.addTarget(R.id.main_menu)
                TransitionManager.beginDelayedTransition(viewBinding!!.menuView, transition)
                if (isLargeScreen) {
                    viewBinding!!.menu.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
                } else {
                    viewBinding!!.menu.visibility = if (isVisible) View.VISIBLE else View.GONE
                    viewBinding!!.privacyPolicy.visibility = if (isVisible) View.GONE else View.VISIBLE
                }
            }

            observeEvent(menuViewModel.drawerActionEvent, this@MainFragment) {
                // Values other than OPEN and CLOSE are ignored.
                when (it) {
                    DrawerAction.OPEN -> {
                        viewBinding!!.drawerLayout.openDrawer(GravityCompat.START)
                    }

                    DrawerAction.CLOSE -> {
                        closeMenu()
                    }

                    else -> {}
                }
            }

            // The profile link (the profile icons, the profile deep link) opens the account page over the main screen
            menuViewModel.navigator.getItem().observe(viewLifecycleOwner, Observer<Any?> {
                if ((it as ContentLink?)?.type == ContentType.PROFILE) {
                    // play() is called on the view model's navigator before navigating to the
                    // account fragment.
                    menuViewModel.navigator.play()
                    findNavController().navigate(R.id.accountFragment)
                }
            })

            // Menu actions requested while the drawer was open run once it has closed
            drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
                override fun onDrawerClosed(drawerView: View) {
                    // Order matters: the parked action runs first, then any parked reset, then
                    // both lists return to the top before the selection is fixed up.
                    performMenuAction(pendingMenuEvent)
                    runPendingReset()
                    viewBinding!!.secondaryMenu.scrollToPosition(INITIAL_INDEX)
                    viewBinding!!.menu.scrollToPosition(INITIAL_INDEX)
                    menuViewModel.run {
                        // If the selected item opens a child menu, selection moves back to the
                        // current item by tag. setLoading then re-evaluates the same test after
                        // that move. Example: a submenu item is selected while another page is
                        // current; selectByTag selects the current item, and setLoading gets false
                        // unless that item also has a child menu.
                        if (findMenuItem { it.isSelected }?.hasChildMenu == true) {
                            findMenuItem { isCurrent(it) }?.let {
                                selectByTag(it.tag)
                            }
                        }
                        setLoading(
                            findMenuItem { it.isSelected }?.hasChildMenu == true
                        )
                    }
                }
            })

            // Each social icon logs a Click / Open Social event with its own label, then opens its
            // fixed address through linkOpener. Each also gets a translated content description.
            facebook.setOnClickListener {
                val social = "Facebook"
                analytics2.trackEvent("Click", "Open Social", social)
                linkOpener.open("https://social.example/facebook")
            }
            facebook.contentDescription = localizer.translate("jcom_facebook").text

            instagram.setOnClickListener {
                val social = "Instagram"
                analytics2.trackEvent("Click", "Open Social", social)
                linkOpener.open("https://social.example/instagram")
            }
            instagram.contentDescription = localizer.translate("jcom_instagram").text

            threads.setOnClickListener {
                val social = "Threads"
                analytics2.trackEvent("Click", "Open Social", social)
                linkOpener.open("https://social.example/threads")
            }
            threads.contentDescription = localizer.translate("jcom_threads").text

            youtube.setOnClickListener {
                val social = "Youtube"
                analytics2.trackEvent("Click", "Open Social", social)
                linkOpener.open("https://social.example/youtube")
            }
            youtube.contentDescription = localizer.translate("jcom_youtube").text

            twitter.setOnClickListener {
                val social = "Twitter"
                analytics2.trackEvent("Click", "Open Social", social)
                linkOpener.open("https://social.example/twitter")
            }
            twitter.contentDescription = localizer.translate("jcom_twitter").text

            twitch.setOnClickListener {
                val social = "Twitch TV"
                analytics2.trackEvent("Click", "Open Social", social)
                linkOpener.open("https://social.example/twitch")
            }
            twitch.contentDescription = localizer.translate("jcom_twitch").text

            tikTok.setOnClickListener {
                val social = "Tik Tok"
                analytics2.trackEvent("Click", "Open Social", social)
                linkOpener.open("https://social.example/tiktok")
            }
            tikTok.contentDescription = localizer.translate("jcom_tikTok").text

            // Both logos use the sponsors found for the current culture and the hamburger-menu
            // placement. The first logo gets result 0, and the second gets result 1, or null when
            // fewer than two exist.
            val placement = Sponsor.SponsorTargetPage.HAMBURGER_MENU
            menuViewModel.let { menuViewModel ->
                bindSponsor(
                    logoFirst, menuViewModel.configRepository.getConfig().sponsors
                        .findSponsors(
                            menuViewModel.configRepository.currentCulture(),
                            placement
                        ).firstOrNull()
                ) { link ->
                    linkOpener.open(link)
                }
            }

            menuViewModel.let { menuViewModel ->
                bindSponsor(
                    logoSecond, menuViewModel.configRepository.getConfig().sponsors
                        .findSponsors(
                            menuViewModel.configRepository.currentCulture(),
                            placement
                        ).getOrNull(1)
                ) { link ->
                    linkOpener.open(link)
                }
            }

            SpannableString(localizer.translate("jcom_settingsPrivacyPolicy").text).apply {
                // The underline spans the whole translated text, from index 0 to its length.
                setSpan(UnderlineSpan(), 0, length, 0)
                viewBinding!!.privacyPolicy.text = this
            }

            viewBinding!!.privacyPolicy.setOnClickListener {
                menuViewModel.openPrivacyPolicy()
            }

            observeEvent(menuViewModel.openLinkEvent, this@MainFragment) {
                // A null link throws here at it!!.
                linkOpener.open(it!!)
            }

            menuViewModel.let { menuViewModel ->
                val menuRepository = menuViewModel.menuRepository
                // The menu load is wrapped by the view model's schedulers and delivered to
                // onMenuLoaded, and load errors are dropped. The disposable is stored on the view
                // model.
                val menuLoad = menuViewModel.withSchedulers(menuRepository.loadMenu())
                    .subscribe({ menuViewModel.onMenuLoaded(it) }, { })
                menuViewModel.menuLoad = menuLoad
                val drawerActions = menuRepository.drawerActions()
                // Drawer actions from the repository are delivered on the main scheduler to
                // onDrawerAction.
                val drawerSubscription = drawerActions
                    .observeOn(menuViewModel.mainScheduler)
                    .subscribe { menuViewModel.onDrawerAction(it) }
                menuViewModel.disposables.add(drawerSubscription)
                // Disposed and removed when the view is destroyed, because each onViewCreated adds
                // a new subscription. Without this, recreated views would pile up duplicate drawer
                // handlers.
                viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        drawerSubscription.dispose()
                        menuViewModel.disposables.remove(drawerSubscription)
                    }
                })
            }
        }
    }

    /**
     * A null action does nothing and leaves pendingMenuEvent untouched. Any other action is
     * handled by type, and pendingMenuEvent is then cleared whatever the type was.
     */
    fun performMenuAction(action: MenuAction?) {
        if (action != null) {
            val navigator = navigator
            when (action) {
                is OpenFlowAction -> {
                    val animationExit: AndroidxTransition = Fade(2)
                    animationExit.duration = 300L
                    val animationEnter: AndroidxTransition = Fade(1)
                    animationEnter.duration = 300L
                    val startDestinationResId: Int = action.graphId
                    var startDestinationBundle: Bundle? = null
                    // These keys are the ones NavHostFragment reads for its graph and its
                    // start-destination arguments. Example: graphId nonzero and no args gives a
                    // bundle holding only the graph id; graphId 0 with args gives only the args;
                    // with neither, the bundle stays null.
                    if (startDestinationResId != 0) {
                        startDestinationBundle = Bundle()
                        startDestinationBundle.putInt("android-support-nav:fragment:graphId", startDestinationResId)
                    }
                    val startDestinationArgs: Bundle? = action.startDestinationArgs
                    if (startDestinationArgs != null) {
                        if (startDestinationBundle == null) {
                            startDestinationBundle = Bundle()
                        }
                        startDestinationBundle.putBundle(
                            "android-support-nav:fragment:startDestinationArgs",
                            startDestinationArgs
                        )
                    }

                    val navHostFragment = NavHostFragment()
                    if (startDestinationBundle != null) {
                        navHostFragment.arguments = startDestinationBundle
                    }

                    val f = FlowFragment().apply {
                        // FlowFragment receives the same arguments Bundle assembled for the
                        // NavHostFragment.
                        arguments = navHostFragment.arguments
                    }

                    // Finds and replaces the container's fragment through the navigator's fragment
                    // manager.
                    val childFragmentManager = navigator.fragmentManager

                    val currentNavigationHostFragment =
                        childFragmentManager.findFragmentById(R.id.nav_host_container)
                    val app = childFragmentManager.beginTransaction()
                    // Transitions are set only when a fragment is being replaced, so the first
                    // flow appears without the cross-fade.
                    if (currentNavigationHostFragment != null) {
                        currentNavigationHostFragment.exitTransition = animationExit
                        f.enterTransition = animationEnter
                    }

                    app.replace(
                        R.id.nav_host_container,
                        f,
                        null,
                    )
                    // Commits synchronously and tolerates an already saved state, so the new flow
                    // is in place before pendingMenuEvent is cleared.
                    app.commitNowAllowingStateLoss()
                }

                is OpenLinkAction -> {
                    navigator.linkOpener.openWith(action.link, null, null)
                }
            }
            pendingMenuEvent = null
        }
    }

    /**
     * Does nothing unless a reset is parked. It pops the current flow's back stack down to its
     * graph's start destination, keeping that destination. Then it clears the flag and sets
     * resetRequested on the flow's HomeState. With no flow fragment, only the flag is cleared.
     */
    fun runPendingReset() {
        if (navigationPending) {
            currentFlowFragment()?.run {
                findNavController().graph
                    .also { graph ->
                        currentFlowFragment()?.run {
                            findNavController()
                                .popBackStack(
                                    graph.startDestinationId,
                                    false,
                                )
                        }
                    }
            }

            navigationPending = false
            val resetRequested = currentFlowFragment()?.let {
                findComponent(
                    NavHostLookup.navHostFragment(it),
                    HomeState::class.java
                ).resetRequested
            }
            // resetRequested stays null when no flow fragment exists, so the safe call skips the
            // write.
            resetRequested?.value = true
        }
    }
}
