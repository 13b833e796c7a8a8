package app.mapper

/**
 * Bound in Koin beside the content repository; DistributionRepositoryImpl.getMatchEvents maps the
 * events itself, so no caller asks it for a member.
 */
class MatchEventMapper
