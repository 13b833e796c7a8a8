package app.category

/** Who may watch a video: the rights the content API gives it. */
enum class AccessLevel {
    FREE,
    REGISTERED,
    SUBSCRIPTION
}
