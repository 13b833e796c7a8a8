/*
 * Supplies the auth web page for either login or registration. The DO_REGISTRATION_EXTRA argument
 * is read lazily and handed to a LoginWebViewModel built in onAttach. getPages then picks the
 * registration or login URL from that view model's sessionInfo.
 */
package com.jalleria.profile.login

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.auth.AuthBaseFragment

import loginweb.LoginWebViewModel

class LoginWebFragment : AuthBaseFragment() {

    lateinit var loginWebViewModel: LoginWebViewModel

    /**
     * Missing arguments or a missing key both yield false, so the login page is the default.
     */
    private val isRegistrationFlag: Boolean by lazy {
        arguments?.getBoolean(DO_REGISTRATION_EXTRA, false) ?: false
    }

    override fun onResume() {
        super.onResume()
        // Only ever pushes true; when the setting is not muted the existing value is left as it
        // is.
        if (userSettings.isMuted()) {
            loginWebViewModel.isPlayerMuted.setValue(true)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Built in onAttach so the lateinit field is set before onResume or getPages read it; the
        // factory runs only when the fragment's store has no instance yet, so the flag from first
        // creation is kept.
        loginWebViewModel = ViewModelProvider(
                viewModelStore,
                object : ViewModelProvider.Factory {

                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        return LoginWebViewModel(isRegistrationFlag) as T
                    }
                }
        ).get(LoginWebViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getLoginHelper().initialize()
    }

    override fun getPages(): String {
        loginWebViewModel.apply {
            return if (isRegistration) {
                sessionInfo.value.getRegistrationUrl()
            } else {
                sessionInfo.value.getLoginUrl()
            }
        }
    }

    companion object {
        const val DO_REGISTRATION_EXTRA = "DO_REGISTRATION_EXTRA"
    }
}
