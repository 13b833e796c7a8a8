/*
 * Holds the onboarding screen's views, including a nested binding for its error panel, all
 * supplied by whoever builds it. getRoot returns the ConstraintLayout root.
 */
package databinding

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.jalleria.onboarding_new.ViewPagerLineIndicator

/** View binding of `fragment_onboarding` (OnboardingFragment builds it in inflateBinding). */
class FragmentOnboardingBinding(
    val rootView: ConstraintLayout,
    val nextButton: ImageView,
    val discoverAsGuest: AppCompatTextView,
    val error: OnboardingErrorBinding,
    val indicator: ViewPagerLineIndicator,
    val imageView: ImageView,
    val skipContainer: FrameLayout,
    val skip: AppCompatTextView,
    val pager: ViewPager2,
) : ViewBinding {
    /**
     * rootView is public, so callers can reach the root either through it or through getRoot.
     */
    override fun getRoot() = rootView
}
