package com.jalleria.onboarding_new

/** The onboarding pager as its club pages reach it: the notification page's next step, the login page's button. */
interface OnBoardingContainerActivity {
    fun goToNextStep()
    fun loginClicked()
}
