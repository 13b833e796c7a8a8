package app.navigation3

/**
 * A popup's action, sent as "popupAction".
 */
enum class AnalyticsEvent2(val type: String) {
    CTA_TAP("cta-tap"),
}
