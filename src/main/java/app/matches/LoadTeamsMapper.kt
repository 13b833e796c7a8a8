/*
 * Loads all teams for the loader arguments, then hands the list to CurrentTeamMapper, whose result
 * must be an RxJava Single or the cast throws.
 */
package app.matches

import app.loader.LoaderArguments as LoaderArgument
import app.loader.load as loadFor

class LoadTeamsMapper(private val dependencies: SoccerDependencies, private val forceInfo: ForceInfo, private val teamId: String) : (LoaderArgument) -> Any {

    override fun invoke(loaderArgument: LoaderArgument): Any = dependencies.teamsRepository.loadAllTeams().loadFor(loaderArgument).flatMap { CurrentTeamMapper(dependencies, forceInfo, teamId, loaderArgument)(it) as io.reactivex.Single<*> }
}
