/*
 * Popup model with a title and one middle button label.
 */
package app.entitlement.model

data class SingleButtonPopupUIModel(
    val title: String?,
    override val description: String?,
    override val backgroundImage: String?,
    val middleButtonText: String?,
) : EntitlementPopupUiModel(description, backgroundImage)
