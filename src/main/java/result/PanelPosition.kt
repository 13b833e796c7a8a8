package result

/** Where a floating plugin panel stands: over the player, over its safe area, or beside it. */
enum class PanelPosition {
    INSIDE_PLAYER,
    INSIDE_PLAYER_SAFEAREA,
    OUTSIDE_PLAYER
}
