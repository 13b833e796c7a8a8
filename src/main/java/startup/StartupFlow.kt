package startup

import app.navigation4.NavigationFragmentBase

/**
 * The start-up steps the main screen runs once a session on the flow host it finds (attach, then
 * start). The tree names no step beyond that, so start only reads the flow's current destination.
 */
class StartupFlow : NavigationFragmentBase() {
    fun start() {
        safeNavigate { currentDestination }
    }
}
