/*
 * Builds the calendar page stream for one selected team. Team data is loaded as the header, with a
 * fetch policy from the view model. Each header result is then expanded into page content. Each
 * finished page is then combined with team and competition logos. Header and content failures are
 * turned into values by fallback mappers, so an error becomes an emitted page rather than ending
 * the stream.
 */
package com.jalleria.home.calendar

import app.loader.dataLoader
import app.network.withPolicy
import io.reactivex.Observable
import app.dispatch3.DispatchingAdapter
import app.dispatch3.DispatchingConsumer
import app.section.CalendarSectionInfoEntity
import data.source.FetchStrategy as LoadStrategy
import app.matches.ErrorLandingMapper
import app.matches.ForceInfo
import app.matches.HeaderContentMapper
import app.matches.HeaderResultMapper
import app.matches.ErrorFallbackMapper as LoadFallbackMapper
import app.matches.LoadTeamsMapper
import app.matches.SoccerDependencies
import app.home4.HomeCalendarPage
import app.home4.HomePageInfo
import app.distribution.photos.IndexedLambdaAdapter
import app.resource.Resource

class CalendarContentLoader(val viewModel: HomeCalendarViewModel, val landingInfoProvider: HomePageInfo, val selectedTeamId: String) : Function1<Boolean, Any> {
    override fun invoke(it: Boolean): Any {
        // The cast throws ClassCastException if the repository held by teamRepository is not
        // SoccerDependencies.
        val dependencies = viewModel.teamRepository.value as SoccerDependencies
        val landingInfo = landingInfoProvider.landingInfo
        val headerArguments = viewModel.headerArguments()
        val pageData = viewModel.baseDataState.contentData
        val page = pageData?.value as HomeCalendarPage?
        val content = page?.content
        // Example: with no page yet, page is null, so content is null and not Loading, and
        // CACHE_AND_API is chosen; only a page whose content is still Loading gets ONLY_API.
        val contentArguments = if (content is Resource.Loading) {
            LoadStrategy.ONLY_API
        } else {
            LoadStrategy.CACHE_AND_API
        }
        val canLoadContent = viewModel.canLoadContent
        val structure = viewModel.structure
        val section = landingInfo.firstContentSection
        // A first content section of another kind (the landing's calendar header) forces nothing.
        val sectionInfo = section as? CalendarSectionInfoEntity
        // When the first content section is null or not a CalendarSectionInfoEntity, all three
        // forced ids are null.
        val forceInfo = ForceInfo(sectionInfo?.forceMatchId, sectionInfo?.forcePreviousMatchId, sectionInfo?.forceTeamId)
        val headerSource = dataLoader(LoadTeamsMapper(dependencies, forceInfo, selectedTeamId) as (app.loader.LoaderArguments) -> io.reactivex.Single<Any>).withPolicy(headerArguments)
        val headerMapper = IndexedLambdaAdapter(7, HeaderResultMapper)
        val mappedHeader = headerSource.map(headerMapper)
        val headerFallback = IndexedLambdaAdapter(7, LoadFallbackMapper)
        // A header error is replaced by a fallback value, so the flatMap below still runs and
        // builds content.
        val safeHeader = mappedHeader.onErrorReturn(headerFallback)
        val contentMapper = HeaderContentMapper(dependencies, canLoadContent, contentArguments, structure, landingInfo)
        val contentSource = safeHeader.flatMap(DispatchingAdapter(7, contentMapper as (Any?) -> Any?) as io.reactivex.functions.Function<Resource<Any?>, Observable<HomeCalendarPage>>)
        val errorMapper = ErrorLandingMapper(landingInfo)
        val errorFallback = IndexedLambdaAdapter(10, errorMapper)
        // A content error is mapped through ErrorLandingMapper with the landing info, giving a
        // page value instead of a terminal error.
        val safeContent = contentSource.onErrorReturn(errorFallback)
        val pageLoader = CalendarPageLoader(viewModel)
        // switchMap drops the logo loading for the previous page as soon as a newer page arrives.
        return safeContent.switchMap(IndexedLambdaAdapter(6, pageLoader) as io.reactivex.functions.Function<HomeCalendarPage, Observable<HomeCalendarPage>>)
    }
}
