/*
 * Six page kinds extend one sealed base that holds title, subtitle and image. They differ only in
 * how many button texts they carry: the login pages two, the notification and localization pages
 * one, and the generic page none. Because the base is sealed, a when over a page can cover all six
 * kinds without an else.
 */
package app.onboarding

import com.jalleria.core.repositories.distribution.entities.ImageEntity
import java.io.Serializable

/**
 * One onboarding page, made from a promo by OnboardingItemsMapper and handed to
 * OnboardingPageFragment as the serializable argument "param_board_item".
 */
sealed class OnboardingPageUiModel(
    val title: String,
    val subtitle: String,
    val image: ImageEntity
) : Serializable

/**
 * Each kind is Serializable through the base, so every field it holds, ImageEntity included, must
 * be serializable too, or writing it into the argument bundle fails.
 */
class StadiumLoginPageUiModel(title: String, subtitle: String, image: ImageEntity, val buttonText: String, val secondButtonText: String) :
    OnboardingPageUiModel(title, subtitle, image)

class StadiumNotificationPageUiModel(title: String, subtitle: String, image: ImageEntity, val buttonText: String) :
    OnboardingPageUiModel(title, subtitle, image)

class StadiumLocalizationPageUiModel(title: String, subtitle: String, image: ImageEntity, val buttonText: String) :
    OnboardingPageUiModel(title, subtitle, image)

class ClubLoginPageUiModel(title: String, subtitle: String, image: ImageEntity, val buttonText: String, val secondButtonText: String) :
    OnboardingPageUiModel(title, subtitle, image)

class ClubNotificationPageUiModel(title: String, subtitle: String, image: ImageEntity, val buttonText: String) :
    OnboardingPageUiModel(title, subtitle, image)

class GenericOnboardingPageUiModel(title: String, subtitle: String, image: ImageEntity) :
    OnboardingPageUiModel(title, subtitle, image)
