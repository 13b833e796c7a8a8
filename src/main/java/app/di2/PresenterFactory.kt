package app.di2

import app.repository.ArticleRepository
import app.onboarding.OnboardingViewModel
import app.telemetry.ResourceProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory definition creating an [OnboardingViewModel] with its dependencies resolved from the scope.
 */
val PresenterFactory: Scope.(DefinitionParameters) -> OnboardingViewModel =
    {
        OnboardingViewModel(
            distributionRepository = get(ArticleRepository::class, null, null),
            resourceProvider = get(ResourceProvider::class, null, null)
        )
    }
