/*
 * Wraps a page list into the onboarding state model, unchanged and in order.
 */
package app.onboarding

object OnboardingUiModelMapper : (List<OnboardingPageUiModel>) -> OnboardingUiModel {
    override fun invoke(response: List<OnboardingPageUiModel>): OnboardingUiModel =
        OnboardingUiModel(response)
}
