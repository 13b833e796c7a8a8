/*
 * Runs NavController actions for the fragment of the attached holder, returning null when no
 * holder or fragment is set or the action throws. attach must run before navigation can reach a
 * controller, and handleBack hides loading on the primary child fragment before popping.
 */
package app.navigation4

import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import app.logging3.CrashlyticsLog
import app.presenter.ViewContract as LoadingHost

abstract class NavigationFragmentBase : BaseContentView {

    @JvmField
    var fragmentHolder: FlowViewModel? = null

    fun <T> safeNavigate(delegate: NavController.() -> T): T? {
        return fragmentHolder?.fragment?.let { fragment ->
            val controller = fragment.findNavController()
            try {
                controller.delegate()
            } catch (e: Exception) {
                CrashlyticsLog.logError(toString(), e.message ?: "", e, true)
                // Exceptions are logged, not rethrown, so the elvis in handleBack turns a failed
                // pop into false.
                null
            }
        }
    }

    /** The name the profile navigator calls safeNavigate by. */
    fun <T> navigateSafely(delegate: NavController.() -> T): T? = safeNavigate(delegate)

    final override fun attach(fragmentHolder: FlowViewModel) {
        this.fragmentHolder = fragmentHolder
    }

    final override fun handleBack(): Boolean {
        (fragmentHolder?.fragment?.childFragmentManager?.primaryNavigationFragment as? LoadingHost)?.hideLoading()
        return safeNavigate { popBackStack() } ?: false
    }
}
