/*
 * Hosts the onboarding pager: it builds its view binding by looking up each required child, asks
 * the view model for pages and shows them in a ViewPager2, or shows an error overlay with retry
 * and skip when loading fails. Each state emission replaces the pager adapter and its page-change
 * callback, moves to the saved currentPage and sizes the line indicator. Pages advance through the
 * next button and through the PermissionListener and container callbacks, each of which adds one
 * to pager.currentItem. Every way out (skip, discover as guest, error skip, or a non-null
 * scheduler value from stateManager) goes through closeOnboarding.
 */
package com.jalleria.onboarding_new

import account2.SessionInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.galvimex.coreui.views.BottomSpaceView
import databinding.FragmentOnboardingBinding
import databinding.OnboardingErrorBinding
import lifecycle.subscribeWithLifecycle
import app.presenter.ViewContract as LoadingHost
import app.locale.LocaleManager
import app.logging3.CrashlyticsLog
import app.navigation3.NamedRoute
import onboarding.OnboardingPageChangeCallback
import onboarding.OnboardingPagerAdapter
import app.onboarding.OnboardingViewModel
import app.deeplink2.ContentType
import app.deeplink2.VideoPlayerControls
import org.koin.android.ext.android.inject
import com.jalleria.onboarding_new.OnboardingPageFragment.PermissionListener
import app.settings.SettingsStore
import translation.model.Vocabulary
import ui.binding2.BindingFragment
import app.livedata.observeWithFragment
import com.jalleria.R

class OnboardingFragment : BindingFragment<FragmentOnboardingBinding>(), PermissionListener, OnBoardingContainerActivity {

    /**
     * Koin resolves these injected fields lazily, on first access.
     */
    private val stateManager: SessionInfo by inject()
    private val analyticsTracker: LocaleManager by inject()
    private val navigator: SettingsStore by inject()
    private val stringResolver: Vocabulary by inject()
    private val viewModel: OnboardingViewModel by inject()
    private val deepLinkHandler: VideoPlayerControls by inject()

    /**
     * Bundle key under which currentPage is saved and read back.
     */
    private val selectedPageKey = "SELECTED_PAGE"

    /**
     * Page index to restore: it is saved in onSaveInstanceState and applied to the pager each time
     * a new adapter is set; 0 opens the first page.
     */
    var currentPage = 0

    /**
     * Kept so the previous callback can be unregistered when the state emits again; without that,
     * each emission would leave one more listener on the same pager.
     */
    private var pageChangeCallback: OnboardingPageChangeCallback? = null

    /**
     * Calls navigator.start() before leaving, then pops the screen through the activity's back
     * handling, posted: a signed-in user's scheduler value comes while the screen's own transaction runs.
     */
    fun closeOnboarding() {
        navigator.start()
        view?.post { activity?.onBackPressed() }
    }

    override fun getShareInfo(): NamedRoute? {
        return null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentOnboardingBinding {
        val view = inflater.inflate(R.layout.fragment_onboarding, container, false)
        // Every required child must be present; the first missing one is reported by its resource name
        val nextButton = ViewBindings.findChildViewById<ImageView>(view, R.id.onboarding_next)
            ?: throw missingView(view, R.id.onboarding_next)
        val discoverAsGuest = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.onboarding_discover_as_guest)
            ?: throw missingView(view, R.id.onboarding_discover_as_guest)
        val errorRoot = ViewBindings.findChildViewById<View>(view, R.id.onboarding_error)
            ?: throw missingView(view, R.id.onboarding_error)
        val errorMessage = ViewBindings.findChildViewById<AppCompatTextView>(errorRoot, R.id.onboarding_error_message)
            ?: throw missingView(errorRoot, R.id.onboarding_error_message)
        val retryButton = ViewBindings.findChildViewById<AppCompatButton>(errorRoot, R.id.onboarding_error_retry)
            ?: throw missingView(errorRoot, R.id.onboarding_error_retry)
        // The error layout's root is itself the container: it is passed both as the error
        // binding's root and as the container whose visibility setErrorState toggles.
        val errorContainer = errorRoot as ConstraintLayout
        val errorSkip = ViewBindings.findChildViewById<AppCompatTextView>(errorRoot, R.id.onboarding_error_skip)
            ?: throw missingView(errorRoot, R.id.onboarding_error_skip)
        val error = OnboardingErrorBinding(errorContainer, errorMessage, retryButton, errorContainer, errorSkip)
        // The guideline, the next container and the bottom space are only checked for presence;
        // the binding keeps no reference to them.
        ViewBindings.findChildViewById<Guideline>(view, R.id.onboarding_guideline)
            ?: throw missingView(view, R.id.onboarding_guideline)
        val indicator = ViewBindings.findChildViewById<ViewPagerLineIndicator>(view, R.id.footer_spacer)
            ?: throw missingView(view, R.id.footer_spacer)
        val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.onboarding_logo)
            ?: throw missingView(view, R.id.onboarding_logo)
        ViewBindings.findChildViewById<FrameLayout>(view, R.id.onboarding_next_container)
            ?: throw missingView(view, R.id.onboarding_next_container)
        val skipContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.onboarding_skip_container)
            ?: throw missingView(view, R.id.onboarding_skip_container)
        val skip = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.onboarding_skip)
            ?: throw missingView(view, R.id.onboarding_skip)
        ViewBindings.findChildViewById<BottomSpaceView>(view, R.id.onboarding_bottom_space)
            ?: throw missingView(view, R.id.onboarding_bottom_space)
        val pager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.onboarding_pager)
            ?: throw missingView(view, R.id.onboarding_pager)
        // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
        return FragmentOnboardingBinding(
            view as ConstraintLayout,
            nextButton,
            discoverAsGuest,
            error,
            indicator,
            imageView,
            skipContainer,
            skip,
            pager
        )
    }

    /**
     * Builds the exception but does not throw it; each caller throws it.
     */
    private fun missingView(parent: View, id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))
    }

    /**
     * Sets the error texts from the vocabulary on every call, then shows or hides the overlay.
     * Both outcomes hide the host's loading indicator, so the one shown by a retry ends here
     * whether the reload succeeds or fails.
     */
    private fun setErrorState(showVisibility: Boolean) = with(binding!!) {

        error.message.text = stringResolver["jcom_club_stadium_genericError"].text
        error.retryButton.text = stringResolver["jcom_refresh"].text
        error.skipButton.text = stringResolver["jcom_skip"].text

        error.container.isVisible = showVisibility
        (context as? LoadingHost)?.hideLoading()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The saved value is currentPage, not pager.currentItem.
        outState.putInt(selectedPageKey, currentPage)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (context as? LoadingHost)?.showLoading()
        (context as? LoadingHost)?.hideLoading()

        // With no saved state the current value (initially 0) is kept; a bundle without the key
        // yields 0.
        currentPage = savedInstanceState?.getInt(selectedPageKey) ?: currentPage

        binding!!.run {

            setErrorState(false)

            val skipText = stringResolver["jcom_skip"].text
            skip.text = skipText

            val discoverAsGuest = stringResolver["jcom_discoverAsGuest"].text
            this.discoverAsGuest.text = discoverAsGuest

            // Starting footer: skip is shown and the guest link hidden; onResume recomputes both
            // from the pager position.
            this.skipContainer.isVisible = true
            this.discoverAsGuest.isVisible = false

            this.discoverAsGuest.setOnClickListener { closeOnboarding() }
            skip.setOnClickListener { closeOnboarding() }

            val next = stringResolver["jcom_stadium_accessibilityOnboardingNext"].text
            this.nextButton.contentDescription = next
            // ViewPager2 clamps the index to the adapter range, so a tap on the last page stays
            // there.
            this.nextButton.setOnClickListener { pager.currentItem++ }

            // No adapter has been set yet at this point unless a state already arrived, so pages
            // can be null.
            val pages = pager.adapter?.itemCount
            val currPage = currentPage
            CrashlyticsLog.logDebug("Pager", "pages: $pages, curr page $currPage", null, false)

            subscribeWithLifecycle(
                this@OnboardingFragment,
                viewModel.state,
                { state ->
                    with(binding!!) {
                        // A fresh adapter is built from state.pages on each emission, tied to the
                        // view lifecycle so the page fragments go away with the view.
                        pager.adapter = OnboardingPagerAdapter(
                            state.pages,
                            childFragmentManager,
                            viewLifecycleOwner.lifecycle
                        )
                        // Jumps without animation, e.g. currentPage 2 with 4 pages opens the third
                        // page directly.
                        pager.setCurrentItem(currentPage, false)
                        pageChangeCallback?.let { pager.unregisterOnPageChangeCallback(it) }
                        pageChangeCallback = OnboardingPageChangeCallback(this@OnboardingFragment, state.pages)
                            .also { pager.registerOnPageChangeCallback(it) }
                        // The indicator draws one segment per page.
                        indicator.setPagesCount(state.pages.size)
                    }
                    setErrorState(false)
                },
                { setErrorState(true) }
            )

            // Called after subscribing, so the result is observed.
            viewModel.loadPages()

            // Any non-null scheduler value closes onboarding; null is ignored.
            stateManager.scheduler.observeWithFragment(this@OnboardingFragment) { schedule ->
                schedule?.run { closeOnboarding() }
            }

            // Shows loading again; setErrorState hides it once either callback runs.
            error.retryButton.setOnClickListener {
                (context as? LoadingHost)?.showLoading()
                viewModel.loadPages()
            }

            error.skipButton.setOnClickListener { closeOnboarding() }
        }
    }

    /**
     * Advances one page, like the next button.
     */
    override fun onPermissionResult() {
        binding!!.pager.run { currentItem++ }
    }

    override fun goToNextStep() {
        // Same one-page advance, requested by a page.
        binding!!.pager.run { currentItem++ }
    }

    // The login page's button opens the profile (sign-in) through the app's deep-link handler
    override fun loginClicked() {
        deepLinkHandler.setListener(ContentType.PROFILE)
    }

    override fun onResume() {
        super.onResume()
        binding!!.run {
            // Footer swap on return: with 4 pages and currentItem 3 the guest link shows and skip
            // hides; with no adapter pages is 0, so skip stays.
            val formerPage = pager.currentItem
            val pages = pager.adapter?.itemCount ?: 0
            val isLatestPage = pages > 0 && formerPage == pages - 1
            skipContainer.isVisible = !isLatestPage
            discoverAsGuest.isVisible = isLatestPage
        }
    }
}
