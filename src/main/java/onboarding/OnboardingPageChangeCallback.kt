package onboarding

import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import app.onboarding.OnboardingPageUiModel
import com.jalleria.onboarding_new.OnboardingFragment

/**
 * Keeps the screen's saved page, shows it on the indicator and, on the last page, swaps skip for "discover as guest".
 */
class OnboardingPageChangeCallback(
    private val fragment: OnboardingFragment,
    private val pages: List<OnboardingPageUiModel>
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        fragment.currentPage = position
        val binding = fragment.binding ?: return
        binding.indicator.activeIndex = position
        val isLatestPage = position == pages.size - 1
        binding.skipContainer.isVisible = !isLatestPage
        binding.discoverAsGuest.isVisible = isLatestPage
    }
}
