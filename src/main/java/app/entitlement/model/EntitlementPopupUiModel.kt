package app.entitlement.model

/** The entitlement popup's content: its text and background image; the kinds add their title and buttons. */
abstract class EntitlementPopupUiModel(open val description: String?, open val backgroundImage: String?)
