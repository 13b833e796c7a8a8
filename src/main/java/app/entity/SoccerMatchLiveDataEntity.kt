/*
 * Bundles one match's live state for serialization in a single value.
 */
package app.entity

import app.match.events.SoccerEventCardEntity
import app.match.events.SoccerEventGoalEntity
import app.match.events.SoccerEventSubstituteEntity
import app.score.Score
import java.io.Serializable

/**
 * Scores, lineup and stats may be null, while goals, cards and substitutions are non-null lists;
 * penaltyShot alone can be either null or empty.
 */
data class SoccerMatchLiveDataEntity(
    val score: Score?,
    val halfTimeScore: Score?,
    val penaltyScore: Score?,
    val lineup: SoccerMatchLineupEntity?,
    val goals: List<SoccerEventGoalEntity>,
    val cards: List<SoccerEventCardEntity>,
    val substitutions: List<SoccerEventSubstituteEntity>,
    val matchStats: SoccerMatchStatsEntity?,
    val penaltyShot: List<SoccerMatchPenaltyShotEntity>?
): Serializable
