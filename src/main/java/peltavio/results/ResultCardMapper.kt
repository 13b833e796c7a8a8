/*
 * Turns each fetched match into a results list row by passing it, with the loaded crest data, to
 * the view model's match item mapper.
 */
package peltavio.results

import app.list.ListItem as LineupItem
import app.category.PhotoGallery as CompetitionConfig
import app.matches.entities.Match
import com.jalleria.R

class ResultCardMapper(val viewModel: ResultsViewModel) : (Pair<List<Match>, CompetitionConfig>) -> List<Any> {
    override fun invoke(pair: Pair<List<Match>, CompetitionConfig>): List<Any> {
        val (seasons, photos) = pair
        // Rows keep the input order. The row layout's id goes in both as a string and as an int.
        return seasons.map { match ->
            LineupItem(
                R.layout.match_center_results_list_item.toString(),
                viewModel.teamNameFormatter.toMatchItem(match, true, photos, false, false),
                R.layout.match_center_results_list_item
            )
        }
    }
}
