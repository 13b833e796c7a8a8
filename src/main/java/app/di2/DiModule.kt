/*
 * Registers a Koin factory that builds a new OnboardingViewModel through PresenterFactory on each
 * request.
 */
package app.di2

import app.onboarding.OnboardingViewModel
import org.koin.dsl.module

object DiModule {
    val module = module {
        factory<OnboardingViewModel>(definition = PresenterFactory)
    }
}
