package app.category

/** The kind of a match-centre event (DistributionRepositoryImpl.getMatchEvents). */
enum class EventType {
    GOAL_OPPONENT, END_FIRST_HALF, GOAL_JUVENTUS, COMMENT, PENALTY_GOAL, PENALTY_SAVED, END_SECOND_EXTRA_TIME, RED_CARD,
    END_FIRST_EXTRA_TIME, START_TIME, END_SECOND_HALF, SUBSTITUTION, YELLOW_CARD, GOAL_CHANCE, OWN_GOAL
}
