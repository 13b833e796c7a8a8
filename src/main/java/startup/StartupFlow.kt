package startup

import app.navigation4.NavigationFragmentBase
import app.settings.SettingsStore
import com.jalleria.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The start-up steps the main screen runs once a session on the flow host it finds (attach, then
 * start): on the first run the onboarding opens over the main screen (its close marks it shown,
 * SettingsStore.start); later runs stay where the flow is.
 */
class StartupFlow : NavigationFragmentBase(), KoinComponent {
    private val settingsStore: SettingsStore by inject()

    fun start() {
        safeNavigate { if (settingsStore.isEnabled()) currentDestination else navigate(R.id.onboardingFragment) }
    }
}
