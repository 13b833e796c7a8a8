package com.jalleria.onboarding_new

/** The onboarding pager as the stadium flavour's pages reach it. */
interface IStadiumLoginNavigator {
    fun navigateToSkipLogin()
    fun navigateToHome()
}
