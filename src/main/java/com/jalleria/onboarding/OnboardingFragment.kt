/*
 * Shows onboarding pages in a pager and lets the user leave by popping the activity's back stack.
 * The view model's pages LiveData drives bindPages, which installs a fresh adapter and swaps the
 * page-change callback held in pageChangeCallback. onDestroyView unregisters that callback. The
 * skip container is visible and the guest button hidden except on the last page: onViewCreated
 * sets the starting state, and onResume recomputes it. A non-null repository event, the skip text
 * and the guest button all close the screen the same way.
 */
package com.jalleria.onboarding

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.jalleria.core.data.onboarding.OnboardingRepository
import com.jalleria.core.tracking.Tracker
import com.jalleria.core.tracking.jTrack
import com.sportskit.core.ui.BaseFragment
import com.sportskit.core.util.livedata.nonNullObserve

import kotlinx.android.synthetic.main.onboarding_fragment.*

import org.koin.android.ext.android.getKoin

class OnboardingFragment : BaseFragment() {

    /**
     * Set in onAttach, so it exists before onViewCreated observes its pages.
     */
    lateinit var viewModel: OnboardingViewModel

    /**
     * Holds the callback currently registered on viewPager, so it can be unregistered when pages
     * are rebound or the view is destroyed.
     */
    private var pageChangeCallback: PageChangeListener? = null

    override fun getLayoutId() = R.layout.onboarding_fragment

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The factory ignores modelClass and always builds OnboardingViewModel. The provider keeps
        // that one instance for this fragment.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return OnboardingViewModel() as T
            }
        }).get(OnboardingViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()

        val selectedItemPosition = viewPager.currentItem
        val pagesCount = viewPager.adapter?.itemCount ?: 0
        // With no adapter the count is 0, so isLastPage is false. With 3 pages it is true only at
        // position 2.
        val isLastPage = pagesCount > 0 && selectedItemPosition == pagesCount - 1

        // Recomputed here so the controls match whatever page the pager is on when the fragment
        // resumes.
        skipContainer.visibility = if (!isLastPage) VISIBLE else GONE
        discoverAsGuest.visibility = if (isLastPage) VISIBLE else GONE

    }


    /**
     * Resolved from Koin on first access, which is in onViewCreated.
     */
    val repository by lazy { getKoin().get<OnboardingRepository>() }

    val tracker by lazy { getKoin().get<Tracker>() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        skipText.jTrack(tracker, "jcom_skip")
        discoverAsGuest.jTrack(tracker, "jcom_discoverAsGuest")

        // Starting state is skip shown and guest hidden, which assumes the pager opens on a page
        // other than the last.
        skipContainer.visibility = VISIBLE
        discoverAsGuest.visibility = GONE

        // Each emission rebuilds the pager through bindPages. Observing with viewLifecycleOwner
        // stops delivery once the view is destroyed.
        viewModel.pages.nonNullObserve(viewLifecycleOwner) {
            bindPages(this, it)
        }

        // Any non-null repository event closes onboarding the same way as the skip and guest
        // buttons.
        repository.events().nonNullObserve(viewLifecycleOwner) {
            if(it != null){
                activity?.supportFragmentManager?.popBackStack()
            }
        }

        discoverAsGuest.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        skipText.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        btnNext.setOnClickListener {

            // Advances the pager by one page from its current position.
            viewPager.currentItem = viewPager.currentItem + 1
        }
    }

    override fun onDestroyView() {
        // Unregisters the callback before the view goes away. Clearing the field stops a later
        // bindPages from unregistering a callback that was already removed.
        pageChangeCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = null
        super.onDestroyView()
    }

    companion object {

        /**
         * Takes the fragment explicitly and works inside with(fragment), so viewPager,
         * viewLifecycleOwner and pageChangeCallback all refer to that instance.
         */
        fun bindPages(fragment: OnboardingFragment, pages : List<Page>) {
            with(fragment) {
                // Runs on every pages emission. It replaces the adapter and the page callback
                // each time.
                viewPager.adapter = PagesAdapter(this, pages, F(), viewLifecycleOwner.lifecycle)
                // The old callback has to come off before the new one is stored, or every
                // rebinding would leave one more listener on the pager.
                pageChangeCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
                val callback = PageChangeListener(fragment, pages)
                // Stored so that the next bindPages call or onDestroyView can unregister it.
                pageChangeCallback = callback
                viewPager.registerOnPageChangeCallback(callback)
            }
        }
    }
}
