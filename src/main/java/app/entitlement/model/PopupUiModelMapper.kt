/*
 * Turns a promo response into an entitlement popup UI model. It picks the layout from the
 * content's slug and the background image transformation from the device form factor. Because the
 * class is a function type, it can be passed anywhere a response-to-model function is expected.
 */
package app.entitlement.model

import app.network.ApiResponse
import app.category.PromoEntity

class PopupUiModelMapper(private val isTablet: Boolean) : (ApiResponse<*, PromoEntity>) -> EntitlementPopupUiModel {

    override fun invoke(response: ApiResponse<*, PromoEntity>): EntitlementPopupUiModel {
        val popupContent = response.data
        val slug = popupContent.slug
        // Tablets get the landscape tablet transformation and phones the portrait mobile one. The
        // chosen name is passed to formatUrl on the background.
        val orientation = if (isTablet) "t_editorial_landscape_tablet_2x" else "t_portrait_mobile"
        val imageUrl = popupContent.background.formatUrl(orientation)
        // Only the popup-2 slug yields a single middle button, taken from the first link, so its
        // second link is dropped. Popup-1 and any unknown slug both yield two buttons. A missing
        // link gives null button text.
        return when {
            (slug == "club-entitlement-popup-1") -> TwoButtonsPopupUIModel(
                title = popupContent.title,
                description = popupContent.description,
                backgroundImage = imageUrl,
                leftButtonText = popupContent.firstButtonLink?.title,
                rightButtonText = popupContent.secondButtonLink?.title
            )

            (slug == "club-entitlement-popup-2") -> SingleButtonPopupUIModel(
                title = popupContent.title,
                description = popupContent.description,
                backgroundImage = imageUrl,
                middleButtonText = popupContent.firstButtonLink?.title,
            )
            else -> TwoButtonsPopupUIModel(
                title = popupContent.title,
                description = popupContent.description,
                backgroundImage = imageUrl,
                leftButtonText = popupContent.firstButtonLink?.title,
                rightButtonText = popupContent.secondButtonLink?.title
            )
        }
    }
}
