package app.di2

import app.onboarding.OnboardingViewModel
import com.google.android.gms.internal.pal.J_2
import di.definition.BeanDefinition
import di.definition.BeanKind

object DiModule {
    val module = J_2.j {
        val beanDefinition = BeanDefinition<OnboardingViewModel>(null, OnboardingViewModel::class)
        beanDefinition.definition = PresenterFactory
        beanDefinition.kind = BeanKind.Factory
        // createdAtStart and override come from the surrounding module receiver, so this
        // definition follows the module-wide settings.
        beanDefinition.options.createdAtStart = createdAtStart
        beanDefinition.options.override = override
        definitions.add(beanDefinition)
    }
}
