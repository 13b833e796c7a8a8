package app.mapper

/** Bound in Koin for the player mapper (app.player.PlayerMapper), which asks it for no member. */
class PlayersDataMapper
