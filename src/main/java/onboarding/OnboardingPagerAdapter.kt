/*
 * Feeds the onboarding ViewPager2 one page fragment per model. Each fragment gets its model and
 * its index in its arguments bundle.
 */
package onboarding

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.onboarding.OnboardingPageUiModel
import com.jalleria.onboarding_new.OnboardingPageFragment

/** One OnboardingPageFragment a page, given its model and position as arguments. */
class OnboardingPagerAdapter(
    private val pages: List<OnboardingPageUiModel>,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * An empty list of pages shows no page.
     */
    override fun getItemCount() = pages.size

    override fun createFragment(position: Int): Fragment = OnboardingPageFragment().apply {
        // bundleOf throws IllegalArgumentException if the model is of a type a Bundle cannot hold.
        arguments = bundleOf("param_board_item" to pages[position], "param_board_position" to position)
    }
}
