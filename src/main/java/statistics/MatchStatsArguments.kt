package statistics

import android.os.Bundle

/** The statistics tab's arguments: the season of the match, under the key the tab reads it by. */
class MatchStatsArguments(private val seasonName: String) : (Bundle) -> Unit {
    override fun invoke(args: Bundle) {
        args.putString("season_name", seasonName)
    }
}
