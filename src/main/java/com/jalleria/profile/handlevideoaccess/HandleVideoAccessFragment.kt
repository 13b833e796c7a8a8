/*
 * Shows a gate dialog in front of a video, in one of two variants chosen by a need-login argument:
 * login and register buttons, or a how-to-watch subscription button. The view model is created in
 * onAttach, before the click handlers that read it are wired up. All texts come from the
 * localizer, and each button hands off through a router obtained from Koin, with the
 * PlayerDrawerViewModel attached first. Closing, tapping the dismiss area or cancelling finishes
 * the host activity. An orientation change recreates that activity.
 */
package com.jalleria.profile.handlevideoaccess

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.navigation3.AccountService
import app.navigation3.AnalyticsEvent2
import translation.model.Vocabulary as Localizer
import app.telemetry.CalendarSettings as Navigator
import app.navigation4.FlowViewModel as PlayerDrawerViewModel
import profile.ProfileNavigation as PlayerDrawerRouter
import com.jalleria.profile.R

import e.n.b.e.k.j.sa

import org.koin.android.ext.android.getKoin

class HandleVideoAccessFragment : DialogFragment() {

    /**
     * This holds the orientation recorded when the view is created and stays null until then, so
     * onConfigurationChanged cannot trigger a recreate before it is set.
     */
    private var originalOrientation: Int? = null

    lateinit var viewModel: HandleVideoAccessViewModel

    private val navigator: Navigator by lazy { getKoin().get<Navigator>() }
    private val localizer: Localizer by lazy { getKoin().get<Localizer>() }
    private val analytics: AccountService by lazy { getKoin().get<AccountService>() }
    /**
     * If the arguments or the key are missing, this falls back to true, which selects the login
     * variant; the key must match the one written in ContentArgs.newArguments.
     */
    private val needLogin: Boolean by lazy { arguments?.getBoolean("EXTRA_NEED_LOGIN", true) ?: true }
    /**
     * This is empty when the argument is absent, and it is used unchanged both as a URL suffix and
     * as the router slug.
     */
    private val videoSlug: String by lazy { arguments?.getString("EXTRA_VIDEO_SLUG").orEmpty() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The factory ignores modelClass and always builds HandleVideoAccessViewModel; creating it
        // here means viewModel is assigned before the howToWatch click reads its userRepository.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                HandleVideoAccessViewModel() as T
        }).get(HandleVideoAccessViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.HandleVideoAccessDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Recording the orientation here establishes the baseline that onConfigurationChanged
        // compares against.
        originalOrientation = resources.configuration.orientation
        // If there is no dialog or no window, the background is left unchanged.
        dialog?.window?.apply {
            setBackgroundDrawable(
                ColorDrawable(Color.parseColor("#F2000000"))
            )
        }
        return inflater.inflate(R.layout.handle_video_access_dialog, container, false)
    }

    override fun onResume() {
        super.onResume()
        // A popup event is logged on every resume, not only the first, using the localized title
        // of whichever variant isLoginRequired selects.
        if (isLoginRequired()) {
            analytics.trackPopup(
                localizer["jcom_loginPopupTitle"].asString(),
                AnalyticsEvent2.CTA_TAP
            )
        } else {
            analytics.trackPopup(
                localizer["jcom_subscriptionPopupTitle"].asString(),
                AnalyticsEvent2.CTA_TAP
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The close icon and the dismiss area both finish the hosting activity rather than only
        // dismissing the dialog, which matches onCancel.
        requireView().findViewById<ImageView>(R.id.closeIcon)?.apply {
            setOnClickListener {
                activity?.finish()
            }
            contentDescription = localizer["jcom_club_accessibilityClose"].asString()
        }

        requireView().findViewById<ConstraintLayout>(R.id.dismissArea)?.apply {
            setOnClickListener {
                activity?.finish()
            }
        }

        requireView().findViewById<TextView>(R.id.login)?.apply {
            // INVISIBLE, unlike GONE, keeps the view's space in the layout, so hidden buttons
            // still occupy their place.
            visibility = if (isLoginRequired()) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }

        requireView().findViewById<TextView>(R.id.register)?.apply {
            visibility = if (isLoginRequired()) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }

        requireView().findViewById<TextView>(R.id.howToWatch)?.apply {
            visibility = if (isLoginRequired()) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }

        // The body text is chosen by the same flag as the button visibility, so the text always
        // matches the variant shown.
        requireView().findViewById<TextView>(R.id.descriptionView)?.apply {
            text = localizer[
                if (isLoginRequired()) {
                    "jcom_loginPopupBody"
                } else {
                    "jcom_subscriptionPopupBody"
                }
            ].asString()
        }

        // Login and register each fetch the router from Koin on every tap, attach the
        // PlayerDrawerViewModel held by rootFragment's ViewModelProvider, and only then call their
        // show method.
        requireView().findViewById<TextView>(R.id.login)?.apply {
            text = localizer["jcom_loginPopupCTA1"].asString()
            setOnClickListener {
                val rootFragment = sa.X(this@HandleVideoAccessFragment)
                val router = getKoin().get<PlayerDrawerRouter>()
                router.attachViewModel(
                    ViewModelProvider(rootFragment).get(PlayerDrawerViewModel::class.java)
                )
                router.showHomeLogin()
            }
        }

        requireView().findViewById<TextView>(R.id.register)?.apply {
            text = localizer["jcom_handleVideoAccessRegisterButton"].asString()
            setOnClickListener {
                val rootFragment = sa.X(this@HandleVideoAccessFragment)
                val router = getKoin().get<PlayerDrawerRouter>()
                router.attachViewModel(
                    ViewModelProvider(rootFragment).get(PlayerDrawerViewModel::class.java)
                )
                router.showHomeRegistration()
            }
        }

        requireView().findViewById<TextView>(R.id.howToWatch)?.apply {
            text = localizer["jcom_subscriptionPopupCTA"].asString()
            setOnClickListener {
                // A null user state, a null account or a null id all lead to the subscription-URL
                // branch, just as an empty id does.
                val accountId = viewModel.userRepository.getUserState().value?.account?.id
                // The target is the subscription URL with videoSlug appended; with an empty slug
                // it is the bare subscription URL.
                if (accountId.isNullOrEmpty()) {
                    // No account data: open the subscription page for this video
                    sa.L1(
                        navigator,
                        viewModel.userRepository.getSubscriptionUrl() + videoSlug,
                        null,
                        null,
                        6,
                        null
                    )
                } else {
                    val rootFragment = sa.X(this@HandleVideoAccessFragment)
                    val router = getKoin().get<PlayerDrawerRouter>()
                    router.attachViewModel(
                        ViewModelProvider(rootFragment).get(PlayerDrawerViewModel::class.java)
                    )
                    // With an account, the router receives the ViewModel and the slug, but no
                    // navigation call is made in this branch.
                    router.slug = videoSlug
                }
            }
        }
    }

    /**
     * Cancelling the dialog finishes the host activity, the same way the close controls do.
     */
    override fun onCancel(dialog: DialogInterface) {
        activity?.finish()
    }

    /**
     * When the stored orientation differs from the new one, for example portrait changing to
     * landscape, the activity is recreated; the new value is then stored so that later changes are
     * compared against it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        originalOrientation?.let {
            if (it != newConfig.orientation) {
                activity?.recreate()
            }
        }
        originalOrientation = newConfig.orientation
    }

    /**
     * This is the single source for the variant: true offers login and register, false offers the
     * subscription button.
     */
    fun isLoginRequired(): Boolean {
        return needLogin
    }

    /** What the gate guards (the navigators name it as the paywall, HandlePaywallAccessFragment). */
    enum class ContentType { VIDEO, LIVE_AUDIO }

    /**
     * The gate's arguments as the navigators build them: a user who [canTrigger] a purchase (signed in) is offered the
     * subscription, any other the login; [channelId] is the guarded video's slug.
     */
    object ContentArgs {
        fun newArguments(canTrigger: Boolean, channelId: String?, contentType: ContentType): Bundle =
            Bundle().apply {
                // The flag is inverted here: canTrigger true stores false, which selects the
                // subscription variant; both keys match the ones read by needLogin and videoSlug.
                putBoolean("EXTRA_NEED_LOGIN", !canTrigger)
                putString("EXTRA_VIDEO_SLUG", channelId)
            }
    }

    companion object {
        /** Leaving the gate leaves the guarded content: the hosting activity finishes. */
        fun handleDismiss(fragment: HandleVideoAccessFragment) {
            fragment.activity?.finish()
        }
    }
}
