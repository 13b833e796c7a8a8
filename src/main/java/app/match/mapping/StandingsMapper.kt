package app.match.mapping

/**
 * The standings mapper SoccerDataRepository is built with (Koin: ServiceModuleHolder); the
 * repository maps the feed's standings itself (getSeasonStages), so it calls nothing on it.
 */
class StandingsMapper
