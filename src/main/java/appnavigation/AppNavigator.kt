package appnavigation

import app.navigation4.BaseContentView
import app.navigation4.NavigationFragmentBase
import com.jalleria.R

/** The app flow's navigator: back to the main screen, dropping what stands above it. */
interface AppNavigator : BaseContentView {
    fun goToMain()
}

class MainScreenNavigator : NavigationFragmentBase(), AppNavigator {
    override fun goToMain() {
        safeNavigate { popBackStack(R.id.dest_splash, false) }
    }
}
