package app.account

/** What the account screen shows: the login page (no stored account) or the user's profile. */
enum class PlaybackValues { LOGIN, PROFILE }
