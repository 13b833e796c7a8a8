/*
 * Chooses the current team from a team list and loads header data for it with the given loader
 * arguments.
 */
package app.matches

import app.competitions.Team
import app.loader.LoaderArguments as LoaderArgument
import app.loader.load
import app.loader.dataLoader
import com.google.android.gms.internal.pal.DateHelpers

class CurrentTeamMapper(private val dependencies: SoccerDependencies, private val forceInfo: ForceInfo, private val teamId: String, private val loaderArgument: LoaderArgument) : (List<Team>) -> Any {

    override fun invoke(teams: List<Team>): Any {
        val groupLabels = dependencies.configureCalendarInteractor
        // The first match on teamId wins; if there is none, the id from DateHelpers.orDefault is
        // tried; failing both, the first team is used, which throws on an empty list.
        val currentTeam = teams.firstOrNull { it.id == teamId }
                ?: teams.firstOrNull { it.id == (DateHelpers.orDefault(forceInfo.teamId, groupLabels.slug) ?: "") }
                ?: teams.first()
        return dataLoader(LoadHeaderData(dependencies, currentTeam, forceInfo, teams)).load(loaderArgument)
    }
}
