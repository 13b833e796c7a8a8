/*
 * Fetches the team list from the API and turns each slug in teamSlugSubject into a screen model:
 * all teams, the chosen team, and that team's visible competitions. The constructor shows loading
 * and starts the first load. This works because teamSlugSubject is declared above the init block,
 * so it already holds the initial slug. Each emission overwrites selectedTeam before the model is
 * passed to the content state on the main thread.
 */
package standings

import app.competitions.Competition
import app.competitions.Team
import app.competitions.TeamApi
import app.competitions.TeamCategory
import app.home.base.BaseViewModel
import app.standings2.StandingsContainerModelUi as StandingsContainerModel
import app.deeplink2.VideoPlayerControls
import data.source.FetchStrategy
import data.source.SourceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import org.koin.core.context.GlobalContext

class StandingsContainerViewModel(
    firstTeamSlug: String
) : BaseViewModel<StandingsContainerModel?>() {
    lateinit var selectedTeam: Team
    var competitions: List<Competition> = emptyList()
    var currentSeasonId: String? = null
    private val teamsRepository: TeamApi by GlobalContext.get().inject()
    val playerControls: Lazy<VideoPlayerControls> = GlobalContext.get().inject()
    /**
     * Replays its latest slug to each new subscriber. Pushing a new slug re-runs the selection
     * over the teams already loaded, without fetching them again.
     */
    val teamSlugSubject: BehaviorSubject<String> = BehaviorSubject.createDefault(firstTeamSlug)

    init {
        contentState.showLoading()
        refresh(true)
    }

    override fun load(refresh: Boolean): Disposable? {

        val teamsFlow =
            SourceUtils.fetch(
                teamsRepository.loadAllTeams(),
                FetchStrategy.ONLY_API
            )

        val selectedFlow = teamsFlow.flatMap { teams ->
            teamSlugSubject.map { selectedTeamSlug ->
                val teamFoundFromSlug = teams.firstOrNull { it.slug == selectedTeamSlug }
                val menTeamFoundFromSlug =
                    teams.firstOrNull { it.slug == TeamCategory.MEN.slug }
                // Fallback order is the requested slug, then the MEN category slug, then the first
                // team. For example, an unknown slug with no men's team picks teams[0]. An empty
                // team list makes first() throw, and the stream then ends in the error state.
                val teamToSelect = teamFoundFromSlug
                    ?: menTeamFoundFromSlug
                    ?: teams.first()

                // Set as a side effect so the current selection can be read outside the stream.
                // Reading it before the first emission throws, because it is lateinit.
                selectedTeam = teamToSelect

                StandingsContainerModel(
                    teams = teams,
                    selectedTeam = teamToSelect,
                    //Filter to hide hidden competitions (seasons)
                    competitions = teamToSelect.competitions.filter { it.hidden.not() })
            }
        }

        // the feed answers on its io thread; the screen's state is set on the main thread
        return selectedFlow.observeOn(AndroidSchedulers.mainThread()).subscribe({ contentState.showContent(it) }, { contentState.showError(null) })
    }
}
