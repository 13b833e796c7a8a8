/*
 * Auth web fragment for logout whose page string comes from the auth service. On a failed logout
 * it either goes back or resets navigation to the main screen.
 */
package com.jalleria.profile.logout

import appnavigation.AppNavigator

import app.auth.AuthBaseFragment

import helpers.ArgsHelper as Components

import navigation.NavigationHost

import org.koin.android.ext.android.get

import ui.findRootFragment

class LogoutWebFragment : AuthBaseFragment() {

    override fun getPages(): String {
        return getAuthViewModel().getAuthService().getOsVersion()
    }

    override fun onLogoutFailure() {
        when {
            isLoggedIn() -> {
                // Handle the back navigation
                requireActivity().onBackPressed()
            }
            else         -> {
                // When not logged in, the navigator is attached to the NavigationHost found from
                // the root fragment, so goToMain acts on that host.
                val fragment = findRootFragment()
                val navigator = get<AppNavigator>()
                navigator.attach(Components.find(fragment, NavigationHost::class.java))
                navigator.goToMain()
            }
        }
    }

}
