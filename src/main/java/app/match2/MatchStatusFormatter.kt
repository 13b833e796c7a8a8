/*
 * Builds a match's status string from its state and period. Live, finished and awarded matches
 * resolve by period. Postponed matches use one fixed key. Whatever key results is translated
 * through the vocabulary at the end.
 */
package app.match2

import com.google.android.gms.internal.pal.DateHelpers
import app.matches.entities.Match
import app.matches.entities.MatchPeriod
import app.matches.entities.MatchState
import translation.model.Vocabulary

/**
 * Live-clock periods return the text from DateHelpers.clockText directly, skipping the vocabulary lookup; other
 * handled periods and POSTPONED map to a vocabulary key.
 */
fun Match.formatStatus(vocabulary: Vocabulary, showLive: Boolean): String {
    // Holds a vocabulary key. Branches that return early skip the final lookup; for example, a
    // period not listed here yields an empty string.
    val key = when (matchTime.status) {
        MatchState.LIVE, MatchState.FINISHED, MatchState.AWARDED -> {
            when (matchTime.period) {
                MatchPeriod.FIRST_HALF, MatchPeriod.SECOND_HALF, MatchPeriod.FIRST_HALF_EXTRA_TIME, MatchPeriod.SECOND_HALF_EXTRA_TIME -> {
                    // With showLive set, a second-half match reads as the live label, then a
                    // space, then the clock text.
                    return if (showLive) {
                        val startTime = DateHelpers.clockText(matchTime)
                        vocabulary.get("jcom_resultsLiveLabel").standardText + " " + startTime
                    } else {
                        DateHelpers.clockText(matchTime)
                    }
                }
                MatchPeriod.FULL_TIME -> "jcom_matchFullTime"
                MatchPeriod.SHOOTOUT -> "jcom_matchShootout"
                MatchPeriod.HALF_TIME -> "jcom_matchHalfTime"
                MatchPeriod.END_OF_SECOND_HALF -> "jcom_matchEnd2Half"
                MatchPeriod.END_OF_SECOND_HALF_EXTRA_TIME -> "jcom_matchEnd2ET"
                MatchPeriod.EXTRA_TIME_HALF_TIME -> "jcom_matchEnd1ET"
                else -> return ""
            }
        }
        // Postponed is translated. Every other status falls to the next branch and returns its raw
        // enum name.
        MatchState.POSTPONED -> "jcom_club_matchPostponed"
        else -> return matchTime.status.name
    }

    return vocabulary.get(key).standardText
}
