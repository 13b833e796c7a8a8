/*
 * Turns the header result into a stream of calendar pages. A successful result yields a fixed
 * header combined with a content stream that starts with Loading and reloads on each trigger from
 * matchesProvider. Any other result yields a single page with errors in both slots.
 */
package app.matches

import io.reactivex.Observable
import app.home2.SectionPresenter
import app.home4.HomeCalendarContent
import app.home4.HomeCalendarHeader
import app.home4.HomeCalendarPage
import data.source.FetchStrategy as HeaderLoader
import app.loader.dataLoader
import app.network.withPolicy
import app.resource.Resource
import app.section.LandingInfoEntity
import app.matches.ErrorFallbackMapper as ContentErrorMapper
import app.matches.ExtractStandings as ContentResultMapper
import app.matches.ReturnConstant as ReloadOnTrigger
import app.matches.WrapSuccess as TriggeredContentMapper

class HeaderContentMapper(private val dependencies: SoccerDependencies, private val matchesProvider: Observable<Unit>, private val headerLoader: HeaderLoader, private val calendarProvider: SectionPresenter, private val landingInfo: LandingInfoEntity) : (Resource<Any?>) -> Any {

    override fun invoke(headerResponse: Resource<Any?>): Any = if (headerResponse is Resource.Success) {
        // Throws if the success value is null or is not a HeaderResponse.
        val response = headerResponse.value!! as HeaderResponse
        val headerProvider = Observable.just(HomeCalendarHeader(response.currentMatch, response.lastMatch, response.teams, response.currentTeam, response.events))
        val rawResultsProvider = dataLoader(LoadCalendarContent(response.currentTeam, dependencies, response.results, response.matches)).withPolicy(headerLoader)
        val resultsProvider = rawResultsProvider.map(ContentResultMapper::invoke)
        // every emission of the trigger subject reloads the content
        val liveMatchesProvider = matchesProvider.switchMap(ReloadOnTrigger(resultsProvider)::invoke)
        // An error anywhere upstream is replaced by one Resource.Error and ends the content
        // stream, so later triggers no longer reload.
        val contentProvider = liveMatchesProvider.map<Resource<Any?>>(TriggeredContentMapper::invoke).onErrorReturn(ContentErrorMapper::invoke)
        // The header emits once, so combineLatest yields one page per content value: first a
        // Loading page, then one for each load.
        Observable.combineLatest(headerProvider, Observable.concat(Observable.just(Resource.Loading()), contentProvider), LandingCombiner(landingInfo))
    } else Observable.just(HomeCalendarPage(Resource.Error<HomeCalendarHeader>(), Resource.Error<HomeCalendarContent>(), landingInfo, null, null))
}
