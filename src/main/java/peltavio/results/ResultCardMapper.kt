package peltavio.results

import adapter.LineupItem
import com.google.android.gms.internal.play_billing.d1_2
import configmodel.CompetitionConfig
import match.Match

class ResultCardMapper(val viewModel: ResultsViewModel) : (Pair<List<Match>, CompetitionConfig>) -> List<Any> {
    override fun invoke(pair: Pair<List<Match>, CompetitionConfig>): List<Any> {
        // Destructured by position: first the match list, then the competition config handed to
        // the formatter.
        val (seasons, photos) = pair
        // Produces one card per match and keeps the order. The same number is both the first and
        // the third argument.
        return seasons.map { match ->
            LineupItem(
                2131624266.toString(),
                viewModel.teamNameFormatter.toItem(d1_2.n(match), true, photos),
                2131624266
            )
        }
    }
}
