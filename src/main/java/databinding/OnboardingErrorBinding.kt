package databinding

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of the onboarding screen's error panel (message, retry, skip). */
class OnboardingErrorBinding(
    val rootView: ConstraintLayout,
    val message: AppCompatTextView,
    val retryButton: AppCompatButton,
    val container: ConstraintLayout,
    val skipButton: AppCompatTextView,
) : ViewBinding {
    override fun getRoot() = rootView
}
