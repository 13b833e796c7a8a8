package app.matches.entities

/** The period a match is in (the feed's periodId). */
enum class MatchPeriod {
    FIXTURE, FIRST_HALF, HALF_TIME, SECOND_HALF, END_OF_SECOND_HALF, FIRST_HALF_EXTRA_TIME, EXTRA_TIME_HALF_TIME,
    SECOND_HALF_EXTRA_TIME, END_OF_SECOND_HALF_EXTRA_TIME, SHOOTOUT, FULL_TIME, UNKNOWN
}
