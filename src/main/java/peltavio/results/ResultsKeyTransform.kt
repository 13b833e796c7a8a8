package peltavio.results

import com.google.android.gms.internal.play_billing.d1_2
import match.Match

class ResultsKeyTransform(
    val seasonKey: String,
    val teamKey: String
) : (List<Match>) -> List<Match> {
    /**
     * Argument order is seasonKey, list, teamKey. The caller passes the match id and the team id.
     */
    override fun invoke(list: List<Match>): List<Match> = d1_2.k(
        seasonKey,
        list,
        teamKey
    )
}
