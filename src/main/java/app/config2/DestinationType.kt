package app.config2

/** Where a menu entry opens: a screen of the app, the app's web view, or the browser. */
enum class DestinationType {
    APP, INTERNAL_WEB, EXTERNAL_WEB
}
