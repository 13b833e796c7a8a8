/*
 * Holds one onboarding page's views as passed in by its builder: background image, title,
 * subtitle, main button and permission button, under a LinearLayout root.
 */
package databinding

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding

/** View binding of `fragment_onboarding_page` (OnboardingPageFragment builds it in inflateBinding). */
class OnboardingPageBinding(
    val rootView: LinearLayout,
    val backgroundImage: AppCompatImageView,
    val button: AppCompatTextView,
    val subtitle: AppCompatTextView,
    val permissionButton: AppCompatTextView,
    val title: AppCompatTextView,
) : ViewBinding {
    override fun getRoot() = rootView
}
