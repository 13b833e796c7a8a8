package app.entity

/** Outcome of a shoot-out kick. */
enum class ShotResult { MISSED, SCORED, SAVED }
