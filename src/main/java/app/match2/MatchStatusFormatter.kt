package app.match2

import com.google.android.gms.internal.pal.t9_2
import matchdata.Match
import matchdata.MatchPeriod
import matchdata.MatchState
import translation.model.Vocabulary

/**
 * Live-clock periods return the text from t9_2.k directly, skipping the vocabulary lookup; other
 * handled periods and POSTPONED map to a vocabulary key.
 */
fun Match.formatStatus(vocabulary: Vocabulary, showLive: Boolean): String {
    val key = when (status.state) {
        MatchState.LIVE, MatchState.FINISHED, MatchState.AWARDED -> {
            when (status.period) {
                MatchPeriod.FIRST_HALF, MatchPeriod.SECOND_HALF, MatchPeriod.FIRST_HALF_EXTRA_TIME, MatchPeriod.SECOND_HALF_EXTRA_TIME -> {
                    // With showLive, the live label and clock text are joined by one space.
                    return if (showLive) {
                        val startTime = t9_2.k(status)
                        vocabulary.get("jcom_resultsLiveLabel").standardText + " " + startTime
                    } else {
                        t9_2.k(status)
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
        MatchState.POSTPONED -> "jcom_club_matchPostponed"
        else -> return status.state.value
    }

    return vocabulary.get(key).standardText
}
