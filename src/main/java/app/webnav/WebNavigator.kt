package app.webnav

import app.navigation4.BaseContentView
import app.navigation4.NavigationFragmentBase
import com.jalleria.R
import com.jalleria.web.WebFragment

/** The live blog's links: the club's own pages in the app's web page, and the sign-in an MVP vote needs. */
interface WebNavigator : BaseContentView {
    fun openUrl(url: String)
    fun openLogin()
}

class WebPageNavigator : NavigationFragmentBase(), WebNavigator {
    override fun openUrl(url: String) {
        safeNavigate { navigate(R.id.dest_web, WebFragment.WebFragmentArgs.createArgs(url = url), null) }
    }

    override fun openLogin() {
        safeNavigate { navigate(R.id.loginFragment, null, null) }
    }
}
