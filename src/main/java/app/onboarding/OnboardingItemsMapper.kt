/*
 * Turns a promo list response into onboarding page models, choosing the page type from each
 * promo's slug. Known stadium and club slugs get their own page models carrying one or two button
 * labels. Any other slug falls back to a generic page with only title, description and background.
 * The output keeps the order and count of the response data.
 */
package app.onboarding

import app.category.PromoEntity
import app.network.ApiResponse

/**
 * Being a function object, it can be passed straight to map, as the view model does.
 */
object OnboardingItemsMapper : (ApiResponse<*, List<PromoEntity>>) -> List<OnboardingPageUiModel> {
    override fun invoke(response: ApiResponse<*, List<PromoEntity>>): List<OnboardingPageUiModel> {
        return response.data.map {
            with(it) {
                // Slugs are matched exactly, and a null button link gives an empty label rather
                // than dropping the page.
                when (slug) {
                    "stadium-onboarding-login" -> StadiumLoginPageUiModel(
                        title,
                        description,
                        background,
                        firstButtonLink?.title ?: "",
                        secondButtonLink?.title ?: ""
                    )
                    "stadium-onboarding-push-notifications" -> StadiumNotificationPageUiModel(
                        title,
                        description,
                        background,
                        firstButtonLink?.title ?: ""
                    )
                    "stadium-onboarding-geolocalization" -> StadiumLocalizationPageUiModel(
                        title,
                        description,
                        background,
                        firstButtonLink?.title ?: ""
                    )
                    "club-onboarding-login" -> ClubLoginPageUiModel(
                        title,
                        description,
                        background,
                        firstButtonLink?.title ?: "",
                        secondButtonLink?.title ?: ""
                    )
                    "club-onboarding-push-notifications" -> ClubNotificationPageUiModel(
                        title,
                        description,
                        background,
                        firstButtonLink?.title ?: ""
                    )
                    else -> GenericOnboardingPageUiModel(title, description, background)
                }
            }
        }
    }
}
