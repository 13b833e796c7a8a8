package app.matches

import Bf.A_2
import Bf.H_2
import Bf.x_2
import Mf.a_2
import app.coroutines2.Combiner
import app.home2.SectionPresenter
import app.home4.HomeCalendarContent
import app.home4.HomeCalendarHeader
import app.home4.HomeCalendarPage
import app.loader.HeaderLoader
import app.loader.LoaderBuilder
import app.resource.Resource
import app.section.LandingInfoEntity
import of.m_2

class HeaderContentMapper(private val dependencies: SoccerDependencies, private val matchesProvider: a_2<Unit>, private val headerLoader: HeaderLoader, private val calendarProvider: SectionPresenter, private val landingInfo: LandingInfoEntity) : (Resource<Any?>) -> Any {

    /**
     * A non-success header yields one page with both header and content in error.
     */
    override fun invoke(headerResponse: Resource<Any?>): Any = if (headerResponse is Resource.Success) {
        // A success must hold a non-null HeaderResponse, otherwise this throws.
        val response = headerResponse.value!! as HeaderResponse
        val headerProvider = m_2.m(HomeCalendarHeader(response.currentMatch, response.lastMatch, response.teams, response.currentTeam, response.events))
        // Content uses the same current team and match lists as the header, so both describe one
        // team.
        val rawResultsProvider = Combiner.combine(LoaderBuilder.withLabels(LoaderBuilder.create(LoadCalendarContent(response.currentTeam, dependencies, response.matchesBySeason, response.matches)), headerLoader), calendarProvider.getSectionLabel())
        val resultsProvider = x_2(rawResultsProvider, ContentResultMapper)
        // every emission of the trigger subject reloads the content
        val liveMatchesProvider = H_2(matchesProvider).o(ReloadOnTrigger(resultsProvider))
        val contentProvider = A_2(x_2(liveMatchesProvider, TriggeredContentMapper), ContentErrorMapper)
        m_2.g(headerProvider, m_2.i(m_2.m(Resource.Loading()), contentProvider), LandingCombiner(landingInfo))
    } else m_2.m(HomeCalendarPage(Resource.Error<HomeCalendarHeader>(), Resource.Error<HomeCalendarContent>(), landingInfo, null, null))
}
