/*
 * Holds the ordered onboarding pages that the view model publishes as state.
 */
package app.onboarding

data class OnboardingUiModel(val pages: List<OnboardingPageUiModel>)
