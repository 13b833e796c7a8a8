/*
 * Loads the onboarding promos for the app flavour, maps them to pages and binds the result to a
 * state holder. Each call to loadPages also subscribes the device to a messaging topic again.
 */
package app.onboarding

import app.base.BaseViewModel
import app.liveevent.StateHolder
import app.category.PromoEntity
import app.network.ApiResponse
import app.network.FetchPolicy
import app.network.withPolicy
import app.repository.ArticleRepository
import app.telemetry.ResourceProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.jalleria.R

class OnboardingViewModel(
    private val distributionRepository: ArticleRepository,
    private val resourceProvider: ResourceProvider
) : BaseViewModel() {

    /**
     * Read once at construction from a boolean resource: true selects the stadium promo key, false
     * the club one.
     */
    val onboardingKey =
        if (resourceProvider.getBoolean(R.bool.is_stadium_app_flavor)) {
            "stadium-onboarding"
        } else {
            "club-onboarding"
        }

    /**
     * Starts empty and is filled through bindState after loadPages.
     */
    val state = StateHolder<OnboardingUiModel>(null)

    fun loadPages() {
        // Subscribe to the editorial_stadium_promo messaging topic
        FirebaseMessaging.getInstance().subscribeToTopic("editorial_stadium_promo")
        val pages = (distributionRepository.getPromos(onboardingKey)
                .withPolicy(FetchPolicy.ONLY_API)).map(OnboardingItemsMapper)
        bindState(pages.map(OnboardingUiModelMapper), state)
    }
}
