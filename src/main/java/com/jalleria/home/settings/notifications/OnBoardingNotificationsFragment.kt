/*
 * Inflates the menu layout as a full-screen screen for notification settings, binds its views by
 * hand and fills them with localized text. Creating the view first reports the screen to the
 * injected account service together with a notifications route. It then builds a MenuBinding from
 * four looked-up views and sets a title that depends on tablet layout. The shared view model's
 * items are observed into that binding. The back and logo buttons get click dispatchers and
 * localized accessibility descriptions.
 */
package com.jalleria.home.settings.notifications

import app.navigation3.Route
import app.navigation3.AccountService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import app.databinding.MenuBinding
import com.renrovo.divamobilelib.ui.AdditionalInfo.ActionClickListener
import com.renrovo.divamobilelib.ui.ViewClickDispatcher
import com.jalleria.R
import com.jalleria.home.menu.MenuView
import app.ui.fragments.LiveAudioFragment
import app.clicks.LiveDataObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.livedata.FragmentUtils
import app.notifications.ui.NotificationsSimpleViewModel
import translation.model.Vocabulary

class OnBoardingNotificationsFragment : LiveAudioFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This runs on every view creation, before inflation, so it repeats whenever the view is
        // recreated.
        settingsViewModel.value.trackScreen(requireActivity(), backPressListener)
        return inflater.inflate(R.layout.menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looks up every view of the layout; the id of the first missing one is reported
        var id = R.id.back_button
        val backButton = ViewBindings.findChildViewById<ImageView>(view, id)
        if (backButton != null) {
            id = R.id.logo
            val logoButton = ViewBindings.findChildViewById<ImageView>(view, id)
            if (logoButton != null) {
                // The cast assumes the inflated root of R.layout.menu is a ConstraintLayout; any
                // other root throws ClassCastException here.
                val root = view as ConstraintLayout
                id = R.id.menu
                val menuView = ViewBindings.findChildViewById<MenuView>(view, id)
                if (menuView != null) {
                    id = R.id.title
                    val menuTitle = ViewBindings.findChildViewById<TextView>(view, id)
                    if (menuTitle != null) {
                        val binding = MenuBinding(root, backButton, logoButton, menuView, menuTitle)

                        val isTablet = FragmentUtils.isTabletLayout(requireContext())
                        // For example, a tablet layout reads "jcom_stadium_settingsNotifications"
                        // and a phone reads "jcom_settingsNotifications".
                        val titleKey = if (isTablet) "jcom_stadium_settingsNotifications" else "jcom_settingsNotifications"
                        menuTitle.text = stringsProvider.value.get(titleKey).text

                        // Tying the observer to viewLifecycleOwner stops updates to this binding
                        // once the view is destroyed, and a new binding observes after recreation.
                        notificationsViewModel.value.items.observe(viewLifecycleOwner, LiveDataObserver(binding, 2))

                        backButton.setOnClickListener(ViewClickDispatcher(this, 12))
                        backButton.contentDescription = stringsProvider.value.get("jcom_club_accessibilityBack").text

                        logoButton.setOnClickListener(ActionClickListener(2, logoButton, this))
                        logoButton.contentDescription = stringsProvider.value.get("jcom_club_accessibilityLogo").text
                        return
                    }
                }
            }
        }
        // id still holds the last view tried, so if the logo is absent the message names
        // R.id.logo.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog and its view are created, or it
        // does not apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullscreenFragmentStyle)
    }

    /**
     * sharedViewModel scopes the instance to the activity, so other fragments there observe the
     * same items.
     */
    private val notificationsViewModel: Lazy<NotificationsSimpleViewModel> = sharedViewModel()
    private val stringsProvider: Lazy<Vocabulary> = inject()
    private val settingsViewModel: Lazy<AccountService> = inject()
    private val backPressListener = Route.NotificationsRoute()
}
