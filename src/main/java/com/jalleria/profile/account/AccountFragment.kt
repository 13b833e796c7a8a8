/*
 * Shows the account screen. onAttach gets an activity-scoped AccountViewModel, which getPageName
 * and onViewCreated then read. onViewCreated watches the account state to retry login and passes
 * the stored access and refresh tokens to the CookieManager as cookies. It also wires the header
 * buttons and sets their accessibility labels from the vocabulary, with separate keys for the
 * stadium and club variants.
 */
package com.jalleria.profile.account

import app.account.AccountViewModel
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthBaseFragment
import com.jalleria.R
import app.presenter.ViewContract as LoadingHost

class AccountFragment : AuthBaseFragment() {

    /**
     * Assigned in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: AccountViewModel

    /**
     * The page name is the user's name, so this depends on onAttach having run.
     */
    override fun getPageName(): String {
        return viewModel.userName
    }

    companion object {
        const val ZERO_VALUE = 0
    }

    override fun onResume() {
        // Hides the loading state only if the host context implements LoadingHost.
        super.onResume()
        (context as? LoadingHost)?.hideLoading()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed; only
        // the LOGIN value triggers a retry.
        viewModel.accountState.observe(viewLifecycleOwner) {
            if (it == app.account.PlaybackValues.LOGIN) {
                onRetryLogin()
            }
        }
        val url = userSettings.getToken()
        val token = userSettings.getConfig()
        val cookieManager = CookieManager.getInstance()
        // Hand the session tokens to the web content as cookies
        if (token?.accessToken.isNullOrEmpty().not()) {
            if (token?.refreshToken.isNullOrEmpty().not()) {
                cookieManager.setCookie(
                    url, "ACCESS_TOKEN=${token?.accessToken}"
                )
                cookieManager.setCookie(
                    url, "REFR=${token?.refreshToken}"
                )
            }
        }
        // Both handlers are empty, so the result and any error are ignored.
        userSettings.getHeaders().subscribe({}, {})

        val backButton = view.findViewById<View>(R.id.back_button)
        val actionClose = view.findViewById<ImageView>(R.id.img_logo)
        val logoutButton = view.findViewById<ImageView>(R.id.logout_button)
        val accessibilityImageLogo = view.findViewById<ImageView>(R.id.img_logo_sticky)

        // Each view is looked up as optional, so a layout without one of them simply skips that
        // wiring.
        logoutButton?.setOnClickListener { onLogOutClick() }
        logoutButton?.visibility = View.VISIBLE
        backButton?.setOnClickListener { onBackClick() }
        actionClose?.setOnClickListener { onHomeClick() }

        userSettings.getHeaders().subscribe({}, {})
        backButton?.contentDescription = getVocabulary().translate("jcom_club_accessibilityBack").text
        // Stadium builds use the stadium keys, others the club keys.
        logoutButton?.contentDescription =
            (if (isStadium()) getVocabulary().translate("jcom_stadium_accessibilityLogout") else getVocabulary().translate(
                "jcom_club_accessibilityLogout"
            )).text
        actionClose?.contentDescription =
            (if (isStadium()) getVocabulary().translate("jcom_stadium_accessibilityLogo") else getVocabulary().translate(
                "jcom_club_accessibilityLogo"
            )).text
        accessibilityImageLogo?.contentDescription =
            getVocabulary().translate("jcom_club_accessibilityLogo").text
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to the activity, so the same instance is returned there each time, and the
        // factory runs only when none exists yet.
        viewModel = ViewModelProvider(
            requireActivity(),
            AccountViewModelFactory()
        )[AccountViewModel::class.java]
    }

    class AccountViewModelFactory : ViewModelProvider.Factory {

        /**
         * Ignores modelClass and always builds an AccountViewModel, so it is only valid for that
         * class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return AccountViewModel() as T
        }
    }
}
