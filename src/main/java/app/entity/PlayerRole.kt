package app.entity

/** A lineup player's role (SoccerMatchPlayerEntity.position). */
enum class PlayerRole { GOALKEEPER, DEFENDER, MIDFIELDER, FORWARD, SUBSTITUTE, ATTACKING_MIDFIELDER, DEFENSIVE_MIDFIELDER, UNKNOWN }
