/*
 * One class implements four listener interfaces. Each override casts target to the type its caller
 * expects, so a mismatched target throws ClassCastException. The value of kind is read only in
 * onConfigureTab.
 */
package app.callbacks

import android.widget.ImageView
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalleria.onboarding_new.OnboardingPageFragment
import com.galvimex.coreui.views.ScrolledErrorView
import app.peltavio.PreviousMatchesUI
import app.competitions.Competition
import images.loadImage
import app.logging3.CrashlyticsLog as AppLogger
import databinding.OnboardingPageBinding
import com.jalleria.R

/**
 * Callback shared by several call sites; [kind] selects the behaviour where one method
 * serves more than one of them, and [target] is the object the callback works on.
 */
class TaggedCallback(val target: Any?, val kind: Int) :
    OnCompleteListener<Any?>,
    TabLayoutMediator.TabConfigurationStrategy,
    ActivityResultCallback<Any?>,
    SwipeRefreshLayout.OnRefreshListener {

    override fun onActivityResult(result: Any?) {
        val fragment = target as OnboardingPageFragment
        val granted = result as Boolean
        // A granted result does nothing. A denial notifies the parent fragment if it implements
        // PermissionListener, then disables and dims the button; binding!! throws if the view is
        // gone.
        if (!granted) {
            (fragment.parentFragment as? OnboardingPageFragment.PermissionListener)?.onPermissionResult()
            (fragment.binding!! as OnboardingPageBinding).button.isEnabled = false
            (fragment.binding!! as OnboardingPageBinding).button.alpha = 0.5f
        }
    }

    /**
     * The swipe gesture is forwarded to the error view's own refreshListener.
     */
    override fun onRefresh() {
        (target as ScrolledErrorView).refreshListener.invoke()
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            // Tabs are labelled from PreviousMatchesUI pages; every other kind treats target as a
            // list of competitions.
            TYPE_MATCH_STATS_COMPARISON -> {
                val tabs = target as PreviousMatchesUI
                val page = tabs.pages[position]
                tab.text = page.teamName
                val customView = tab.customView
                // A missing custom view or image view leaves the tab with text only.
                if (customView != null) {
                    val view = customView.findViewById<ImageView>(2131428838)
                    if (view != null) {
                        view.loadImage(page.logo, R.drawable.team_logo_placeholder)
                    }
                }
            }
            else -> {
                val competitions = target as List<*>
                // getOrNull returns null past the end, so the tab stays unlabelled; for example,
                // position 3 in a two-item list. A non-Competition element makes the cast throw.
                val competition = competitions.getOrNull(position) as Competition?
                if (competition != null) {
                    tab.text = competition.name
                }
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val topic = target as String
        val message = if (task.isSuccessful) {
            "Unsubscribe successful to "
        } else {
            "Error with unsubscribing to "
        }
        // With topic "news", success logs "Unsubscribe successful to news".
        AppLogger.log("FirebaseMessaging", message + topic)
    }

    private companion object {
        const val TYPE_MATCH_STATS_COMPARISON = 11
    }
}
