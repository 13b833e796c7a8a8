/*
 * Popup model with a title and left and right button labels.
 */
package app.entitlement.model

data class TwoButtonsPopupUIModel(
    val title: String?,
    override val description: String?,
    override val backgroundImage: String?,
    val leftButtonText: String?,
    val rightButtonText: String?,
) : EntitlementPopupUiModel(description, backgroundImage)
