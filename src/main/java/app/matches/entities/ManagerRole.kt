package app.matches.entities

/** The kind of a match's round (Manager.roundType); the feed gives none. */
enum class ManagerRole { UNKNOWN }
