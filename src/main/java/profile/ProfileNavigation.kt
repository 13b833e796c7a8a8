package profile

import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel

/**
 * The profile flow's navigator (app.navigation.ProfileNavigator): the sign-in page, the registration and the
 * purchase flow of a video (its slug). The access gate calls it as its router (PlayerDrawerRouter) by the names below.
 */
interface ProfileNavigation : BaseContentView {
    fun openLogin()

    fun openRegistration()

    fun openVideoPlayer(videoSlug: String)

    // The access gate's names: the flow it navigates in, the login, the registration, and the video to buy
    fun attachViewModel(flow: FlowViewModel) = attach(flow)

    fun showHomeLogin() = openLogin()

    fun showHomeRegistration() = openRegistration()

    // The web page's profile button's name for the sign-in (divamobilelib.ui.ClickDispatcher's default kind)
    fun openSignIn() = openLogin()

    var slug: String?
        get() = null
        set(value) = openVideoPlayer(value.orEmpty())
}
