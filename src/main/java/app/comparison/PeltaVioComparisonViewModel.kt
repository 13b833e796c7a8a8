/*
 * Builds the list shown on a match comparison screen. At construction it shows the loading state
 * and calls refresh. load reads team, match and season ids from the shared MatchDetailViewModel
 * and fetches the match details and each team's played matches in parallel. It combines them with
 * the competition's team logo gallery and maps the result into a head-to-head stats chart, an
 * optional recent-matches section and a block of previous matches per team. The finished list, or
 * an error, goes to contentState. A Match extension decides whether a given team won.
 */
package app.comparison

import app.category.PhotoGallery
import app.home.base.BaseViewModel
import app.list.ListItem
import app.matches.entities.Match
import app.match.MatchItemMapper
import app.match.MatchUiImpl
import match.detail.MatchDetailViewModel
import app.peltavio.MatchTeamResultPageUI
import app.peltavio.PreviousMatchesUI
import repositories.ConfigRepository
import match.stats.MatchPreviewStatUI
import match.stats.StatUI
import translation.model.Vocabulary
import com.google.android.gms.internal.pal.AppHelpers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Singles
import org.koin.core.context.GlobalContext
import soccer.matches.MatchRepository
import com.jalleria.R

public class PeltaVioComparisonViewModel(private val peltaVioViewModel: MatchDetailViewModel) : BaseViewModel<List<ListItem<*>>>() {
    /**
     * These dependencies are resolved lazily from the global Koin container on first access, not
     * passed through the constructor.
     */
    private val formatter: MatchItemMapper by lazy { GlobalContext.get().get<MatchItemMapper>() }
    private val repository: MatchRepository by lazy { GlobalContext.get().get<MatchRepository>() }
    private val config: ConfigRepository by lazy { GlobalContext.get().get<ConfigRepository>() }
    private val strings: Vocabulary by lazy { GlobalContext.get().get<Vocabulary>() }

    /**
     * Loading starts at construction, so buildUiState reads the ids held by peltaVioViewModel
     * at that moment.
     */
    init {
        contentState.showLoading()
        refresh()
    }

    public override fun load(refresh: Boolean): Disposable {
        val peltaVioViewModel = this.peltaVioViewModel
        // Missing match, team or season data gives empty ids, and the repository calls below still
        // receive them.
        val home: String = peltaVioViewModel.matchLiveData.value?.homeTeam?.id ?: ""
        val away: String = peltaVioViewModel.matchLiveData.value?.awayTeam?.id ?: ""
        val matchId: String = peltaVioViewModel.matchLiveData.value?.matchId ?: ""
        val season: String = peltaVioViewModel.selectedSeason?.id ?: ""
        val request = run {
            val preview = repository.getMatchDetails(matchId).api
            // The current match is filtered out of each team's list so it never counts as one of
            // its own previous results.
            val homeMatches = repository.getTeamPlayedMatches(home, null, season).api.map { list ->
                list.filter { it.matchId != matchId }
            }
            val awayMatches = repository.getTeamPlayedMatches(away, null, season).api.map { list ->
                list.filter { it.matchId != matchId }
            }
            // zip emits once, after all three Singles succeed, and an error in any one of them
            // fails the whole chain.
            Singles.zip(preview, homeMatches, awayMatches)
        }
        val previews = request.toObservable()
        // Team badges are looked up in the gallery of the selected competition
        val galleries = config.loadTeamLogo(peltaVioViewModel.competitionData?.slug ?: "")
        // combineLatest rebuilds the whole list with the same match data whenever the gallery
        // stream emits again.
        val items = Observable.combineLatest(previews, galleries) { triple, gallery -> Pair(triple, gallery) }.map { (triple, gallery) ->
            val preview = triple.first
            val homeMatches = triple.second
            val awayMatches = triple.third
            val data = ArrayList<ListItem<*>>()
            val last5Games = preview.anyCompetitionPreviousMatches.take(5)
            val homeTeam = preview.homeTeam
            // True when the followed team (optaTeamId) is the home side, which sets the order of
            // the summary stats below.
            val isHomeTeam: Boolean = homeTeam.id == peltaVioViewModel.optaTeamId
            val homeTeamPriorResults = preview.allCompetitionsPreviousResult
            val homeTeamPastWins: Int = AppHelpers.orZero(homeTeamPriorResults?.homeTeamWon)
            val awayTeamPastWins: Int = AppHelpers.orZero(homeTeamPriorResults?.awayTeamWon)
            val matchesDrawn: Int = AppHelpers.orZero(homeTeamPriorResults?.matchesDrawn)
            val priorMatches: Int = homeTeamPastWins + awayTeamPastWins + matchesDrawn
            val homeWonStat: StatUI
            val awayWonStat: StatUI
            val drawnStat: StatUI
            // The guard stops the 0/0 division that would give NaN ratios; with 3 home wins, 1
            // away win and 2 draws the total is 6 and the ratios are 0.5, about 0.167 and about
            // 0.333.
            if (priorMatches == 0) {
                homeWonStat = StatUI(homeTeamPastWins.toString(), 0F)
                awayWonStat = StatUI(awayTeamPastWins.toString(), 0F)
                drawnStat = StatUI(matchesDrawn.toString(), 0F)
            } else {
                val total = priorMatches.toFloat()
                homeWonStat = StatUI(homeTeamPastWins.toString(), homeTeamPastWins / total)
                awayWonStat = StatUI(awayTeamPastWins.toString(), awayTeamPastWins / total)
                drawnStat = StatUI(matchesDrawn.toString(), matchesDrawn / total)
            }
            val firstCompetitionMatchDate: Long =
                preview.anyCompetitionPreviousMatches.minByOrNull { it.date }?.date?.time ?: 0L
            val homeTeamName = homeTeam.name
            val awayTeam = preview.awayTeam
            // Stats are ordered from the point of view of the followed team
            val previousMatchesSummary = if (isHomeTeam) {
                MatchPreviewStatUI(homeWonStat, drawnStat, awayWonStat, awayTeam.name.toString(), firstCompetitionMatchDate)
            } else {
                MatchPreviewStatUI(awayWonStat, drawnStat, homeWonStat, homeTeamName.toString(), firstCompetitionMatchDate)
            }
            data.add(DefiniteItem(R.layout.match_center_stats_charts_list_item.toString(), previousMatchesSummary, R.layout.match_center_stats_charts_list_item))
            if (!last5Games.isEmpty()) {
                val title = strings.translate("jcom_lastMatches")
                // The translated title is a format string that receives the number of matches
                // shown, at most 5.
                data.add(SectionHeaderItem(String.format(title.value, last5Games.size)))
                val lastMatchItems = last5Games.map { match ->
                    val mapper = formatter
                    val teamId = peltaVioViewModel.optaTeamId
                    val targetTeamId = match.homeTeam
                    val awayTeamOfMatch = match.awayTeam
                    val matchResult = match.score
                    // Counts as a win only when the followed team's side scored more: a followed
                    // away team at 1–2 wins, and any draw does not.
                    val isWinner: Boolean =
                        (targetTeamId.id == teamId && matchResult.homeScore > matchResult.awayScore) ||
                            (awayTeamOfMatch.id == teamId && matchResult.awayScore > matchResult.homeScore)
                    val score1: String = matchResult.homeScore.toString()
                    val score2: String = matchResult.awayScore.toString()
                    val team1ImageUrl: String? =
                        gallery?.getImage(targetTeamId.id, false)?.formatUrl("t_thumb_squared_2x/f_png")
                    val team2ImageUrl: String? =
                        gallery?.getImage(awayTeamOfMatch.id, false)?.formatUrl("t_thumb_squared_2x/f_png")
                    val homeName: String = targetTeamId.name ?: ""
                    val awayName: String = awayTeamOfMatch.name ?: ""
                    val competitionName: String = match.competition?.name ?: ""
                    val dateFormat = mapper.dateFormat.get()
                    val matchDate: String = dateFormat?.format(match.date) ?: ""
                    val matchUi = MatchUiImpl(
                        match.matchId, score1, "", homeName, targetTeamId.shortName,
                        score2, "", awayName, awayTeamOfMatch.shortName, team1ImageUrl, team2ImageUrl,
                        competitionName, "", "", "", "", matchDate, "", "", false, isWinner, "",
                        false, true, false, false, false, null
                    )
                    LastMatchItem(R.layout.match_center_results_five_matches_list_item.toString(), matchUi, R.layout.match_center_results_five_matches_list_item)
                }
                data.addAll(lastMatchItems)
            }
            // A null list throws here; the exception ends in the error state through the subscribe
            // error handler.
            val homePreviousMatches = buildItems(homeMatches!!, gallery)
            // Unlike the recent-matches mapping, the gallery is used here without a null check.
            val homeBadgeUrl: String? = gallery.getImage(homeTeam.id, false)?.formatUrl("t_thumb_squared_2x/f_png")
            val homeTeamModel = MatchTeamResultPageUI(homeTeamName, homePreviousMatches, homeBadgeUrl)
            val awayTeamName = awayTeam.name
            val awayPreviousMatches = buildItems(awayMatches!!, gallery)
            val awayBadgeUrl: String? = gallery.getImage(awayTeam.id, false)?.formatUrl("t_thumb_squared_2x/f_png")
            val awayTeamModel = MatchTeamResultPageUI(awayTeamName, awayPreviousMatches, awayBadgeUrl)
            val previousMatchesData = ArrayList<MatchTeamResultPageUI>()
            previousMatchesData.add(homeTeamModel)
            previousMatchesData.add(awayTeamModel)
            val homeTeamSummary = PreviousMatchesUI(previousMatchesData)
            data.add(PreviousMatchesItem(R.layout.match_center_stats_comparison_list_item.toString(), homeTeamSummary, R.layout.match_center_stats_comparison_list_item))
            data
        }.map { it as List<ListItem<*>> }
        // Any failure, whether in a source or in the mapping, shows the error state with no
        // message; the returned Disposable lets the caller cancel the work.
        return applySchedulers(items).subscribe({ contentState.showContent(it) }, { contentState.showError(null) })
    }

    /**
     * Each match is flagged as won or not from the followed team's point of view before formatter
     * maps it.
     */
    private fun buildItems(matches: List<Match>, gallery: PhotoGallery) = matches.map { match ->
        formatter.toMatchItem(match, match.isWonBy(peltaVioViewModel.optaTeamId), gallery, false, true)
    }
}

/** Whether [teamId]'s side scored more goals in this match (a draw or another team's match is not a win). */
fun Match.isWonBy(teamId: String): Boolean {
    // A match without a score, such as one not yet played, never counts as a win.
    val score = matchInfo.score ?: return false
    return (homeTeam.teamId == teamId && score.home > score.away) || (awayTeam.teamId == teamId && score.away > score.home)
}
