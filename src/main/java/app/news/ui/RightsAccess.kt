package app.news.ui

/** A video cell's badge: NONE when the user may watch it, else what is missing. */
enum class RightsAccess {
    NONE,
    REGISTERED,
    PREMIUM
}
