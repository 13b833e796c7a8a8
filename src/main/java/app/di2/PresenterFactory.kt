package app.di2

import app.articles.ArticleRepository
import app.onboarding.OnboardingViewModel
import app.telemetry.ResourceProvider
import di.parameter.InstanceContext
import di.scope.Scope

/**
 * Factory definition creating an [OnboardingViewModel] with its dependencies resolved from the scope.
 */
val PresenterFactory: Scope.(InstanceContext) -> OnboardingViewModel =
    {
        OnboardingViewModel(
            useCases = get(null, ArticleRepository::class, null),
            resourceProviderRepository = get(null, ResourceProvider::class, null)
        )
    }
