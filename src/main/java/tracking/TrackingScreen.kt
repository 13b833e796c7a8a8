package tracking

/** The screen a player panel fragment reports for analytics; the panels of this SDK report none. */
enum class TrackingScreen { Empty }
