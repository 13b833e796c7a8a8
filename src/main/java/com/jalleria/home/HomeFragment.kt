/*
 * Shows the home screen as a horizontal pager of pages, with toolbar buttons, a page indicator and
 * accessibility labels, and keeps the pager position in sync with HomeViewModel. onViewCreated
 * must run first: it builds pagerAdapter, wires the toolbar and registers the page-change callback
 * that writes the settled page into dataViewModel.currentPage. The base class then delivers the
 * page list to showData, which fills the adapter, attaches it once per view and observes the view
 * model's pages and scrollTop. onResume and onPause toggle dataViewModel.isActive, and
 * onDestroyView detaches the adapter so the next view starts clean.
 */
package com.jalleria.home

import account2.SessionInfo
import app.navigation3.Route
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.home.HomeViewModel
import app.home.HomeViewModelFactory
import app.home.PagerPositionLambda
import app.home.ScrollTopLambda
import app.home.base.HomePagerViewModel
import app.home4.HomePageInfo
import app.callbacks.DispatchRunnable
import clicks.LoginClickListener
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.home.databinding.HomeFragmentBinding
import com.jalleria.home.databinding.HomeFragmentRootBinding
import com.galvimex.coreui.views.SimpleContentView
import app.ui.fragments.BaseContentFragment
import helpers.ArgsHelper as EntryPointLookup
import app.listeners.ClickDispatcher
import app.livedata.FragmentUtils
import extensions.applyInsetsPadding
import app.livedata.observeProfileIcon
import app.livedata.observeWithFragment
import app.livedata.showErrorRefreshIndicators
import app.telemetry.ForwardingObserver
import translation.model.Vocabulary
import androidx.viewpager2.widget.CompositePageTransformer
import org.koin.android.ext.android.getKoin

/**
 * The base class carries the loaded list of HomePageInfo as its data and HomeFragmentRootBinding
 * as its root binding.
 */
class HomeFragment : BaseContentFragment<List<HomePageInfo>, HomeFragmentRootBinding>() {

    /**
     * Resolved from Koin on first access and cached afterwards; onViewCreated passes it to
     * observeProfileIcon.
     */
    private val configProvider by lazy {
        getKoin().get(SessionInfo::class, null, null)
    }
    private val stringsProvider by lazy {
        getKoin().get(Vocabulary::class, null, null)
    }

    var valueAnimator = ValueAnimator()
    /**
     * Reported to analytics on every onResume.
     */
    private val trackingScreen = Route.Page("home")

    /**
     * A new adapter is built for each view in onViewCreated, tied to the view lifecycle, so
     * showData throws UninitializedPropertyAccessException if it runs before onViewCreated.
     */
    lateinit var pagerAdapter: HomePagerAdapter
    /**
     * Assigned in onAttach, which runs before any view callback.
     */
    lateinit var accountProvider: HomePagerViewModel

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        HomeFragmentRootBinding.inflate(inflater, parent, false)

    /**
     * Scoped to this fragment's viewModelStore, so the same HomeViewModel survives configuration
     * changes; the factory gets the application and this fragment.
     */
    override fun createDataViewModel() = ViewModelProvider(viewModelStore, HomeViewModelFactory(requireActivity().application, this)).get(HomeViewModel::class.java)

    /**
     * Unregisters the indicator's observer, pairing with its registration in onViewCreated, before
     * the adapter is cleared; the null adapter also makes the check in showData attach the new
     * adapter for the next view.
     */
    override fun onDestroyView() {
        pagerAdapter.unregisterAdapterDataObserver(binding.indicator.adapterDataObserver)
        binding.viewPager.adapter = null
        super.onDestroyView()
    }

    /**
     * The binding getter below casts contentView back to read this inflated HomeFragmentBinding.
     */
    override fun createContentView(context: Context) =
        SimpleContentView(context, (HomeFragmentBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )))

    override fun showData(data: List<HomePageInfo>) {
        data.let { uniqueUuidPages ->
            binding.viewPager.let { pager ->
                pagerAdapter.pages = uniqueUuidPages
                // Pages are replaced before refresh so the adapter redraws from the new list.
                pagerAdapter.refresh()
                // The adapter is null only on the first delivery for this view, so the pages and
                // scrollTop observers are registered once per view, not on every update.
                if (pager.adapter == null) {
                    pager.adapter = pagerAdapter
                    dataViewModel.pages.observeWithFragment(this, PagerPositionLambda(uniqueUuidPages, pager, this))
                    dataViewModel.scrollTop.observeWithFragment(this, ScrollTopLambda(pager, this))
                }
                // Keeps every page created offscreen, e.g. 4 pages gives a limit of 4. An empty
                // list falls back to the default, because ViewPager2 rejects a limit of 0.
                pager.offscreenPageLimit = if (uniqueUuidPages.isEmpty()) ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT else uniqueUuidPages.size
                // Posted so it runs on the UI thread's queue after the current work, including the
                // adapter change above.
                pager.post(DispatchRunnable(11, this, pager))

                binding.indicator.setViewPager(pager)
            }
        }
    }

    /**
     * The cast holds only as long as createContentView returns a SimpleContentView built from
     * HomeFragmentBinding.
     */
    @Suppress("UNCHECKED_CAST")
    private val binding get() = (contentView as SimpleContentView<HomeFragmentBinding>).content

    override val dataViewModel: HomeViewModel
        get() = super.dataViewModel as HomeViewModel

    /**
     * Width stays 0 until the pager's first layout pass.
     */
    fun isViewLaidOut() = binding.viewPager.width != 0

    override fun onPause() {
        super.onPause()
        dataViewModel.isActive.value = false
    }

    override fun onResume() {
        super.onResume()
        dataViewModel.isActive.value = true
        analytics.trackScreen(requireActivity(), trackingScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts empty until showData supplies pages.
        pagerAdapter = HomePagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle).apply {
            pages = emptyList()
        }
        pagerAdapter.registerAdapterDataObserver(binding.indicator.adapterDataObserver)
        // Each !! throws a NullPointerException if the layout lacks that view.
        val toolbarContainer = view.findViewById<View>(R.id.toolbarContainer)!!
        val spacer = view.findViewById<View>(R.id.toolbarSpacer)!!
        val logo = view.findViewById<View>(R.id.logo)!!

        // The top padding takes the top system inset. The refresh offset adds the spacer height,
        // e.g. a 56px spacer and a 24px inset give 80.
        toolbarContainer.applyInsetsPadding { _, insets, _ ->
            toolbarContainer.setPadding(toolbarContainer.paddingLeft,
                                        insets.systemWindowInsetTop,
                                        toolbarContainer.paddingRight,
                                        toolbarContainer.paddingBottom)

            dataViewModel.refreshIndicatorOffset.value = spacer.measuredHeight + insets.systemWindowInsetTop
            insets
        }

        val imgBurger = view.findViewById<View>(R.id.burger_image)!!
        imgBurger.setOnClickListener(ClickDispatcher(this, 3))
        // Each new offset becomes the vertical margin of the error and refresh indicators.
        dataViewModel.refreshIndicatorOffset.observeWithFragment(this) { offset ->
            containerView.showErrorRefreshIndicators(verticalMargin = offset)
        }
        val btnJuventusLogo = view.findViewById<View>(R.id.btnLogo)!!
        btnJuventusLogo.setOnClickListener(app.dispatch3.ClickDispatcher(this, 2))
        btnJuventusLogo.contentDescription = stringsProvider["jcom_club_accessibilityLogo"].value
        val btnLogin = view.findViewById<ImageView>(R.id.icProfile)!!
        btnLogin.setOnClickListener(LoginClickListener(this, 2))
        btnLogin.observeProfileIcon(configProvider, viewLifecycleOwner)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // The keyboard is hidden on every scroll-state change; the page is written only once
            // scrolling is idle.
            override fun onPageScrollStateChanged(state: Int) {
                activity?.let {
                    FragmentUtils.hideSoftKeyboard(it)
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    val currentPage = binding.viewPager.currentItem

                    // Writes only when the settled page differs from the stored one or none is
                    // stored yet, setting the user-scrolling flag before the page.
                    dataViewModel.currentPage.value.let {
                        if (it == null || currentPage != it) {
                            val page = binding.viewPager.currentItem
                            dataViewModel.setUserScrolling(true)
                            dataViewModel.currentPage.value = page
                        }
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                // With INDEX_NONE = 0, the indicator is hidden while the first page is current.
                binding.indicatorContainer.isGone = binding.viewPager.currentItem == INDEX_NONE
                // The position is written here only before the pager is laid out; after that, the
                // idle branch above records it.
                if (!isViewLaidOut()) {
                    dataViewModel.setUserScrolling(true)
                    dataViewModel.currentPage.value = position
                }
            }
        })

        // No transformers are added to this composite.
        binding.viewPager.setPageTransformer(CompositePageTransformer())
        dataViewModel.toolbarVisible.observe(viewLifecycleOwner, ForwardingObserver(1, this, toolbarContainer))

        dataViewModel.indicatorVisible.observeWithFragment(this) { isVisible ->
            if (isVisible) {
                // The running fade is cancelled first so a new 300 ms fade to fully shown or
                // hidden starts from the current alpha.
                binding.indicatorContainer.animate().cancel()
                binding.indicatorContainer.animate().alpha(1f).setDuration(300).start()
            } else {
                binding.indicatorContainer.animate().cancel()
                binding.indicatorContainer.animate().alpha(0f).setDuration(300).start()
            }
        }

        dataViewModel.indicatorTranslationY.observeWithFragment(this) { translation ->
            binding.indicatorContainer.translationY = translation.toFloat()
        }

        val buyTickets = view.findViewById<TextView>(R.id.tv_ticket)!!
        buyTickets.setOnClickListener(com.renrovo.divamobilelib.ui.ClickDispatcher(this, 7))

        // Labels are read from the vocabulary once, when the view is created.
        imgBurger.contentDescription = stringsProvider["jcom_club_accessibilityBurgerMenu"].value
        btnJuventusLogo.contentDescription = stringsProvider["jcom_club_accessibilityLogo"].value
        btnLogin.contentDescription = stringsProvider["jcom_club_accessibilityLogin"].value
        logo.contentDescription = stringsProvider["jcom_club_accessibilityLogo"].value
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The pager view model is looked up from the nav host fragment when the fragment attaches.
        accountProvider = EntryPointLookup.find(NavHostLookup.navHostFragment(this), HomePagerViewModel::class.java)
    }

    companion object {
        /**
         * Compared with the pager's current item in onPageSelected.
         */
        const val INDEX_NONE = 0
    }

}
