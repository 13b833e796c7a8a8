package app.di2

import app.onboarding.OnboardingViewModel
import com.google.android.gms.internal.pal.J_2

object DiModule {
    val module = J_2.j {
        factory<OnboardingViewModel>(definition = PresenterFactory)
    }
}
