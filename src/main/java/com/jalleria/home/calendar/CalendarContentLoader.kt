package com.jalleria.home.calendar

import coroutines.Observables
import app.dispatch3.DispatchingAdapter
import app.dispatch3.DispatchingConsumer
import landing.CalendarSectionInfoEntity
import loading.CacheHelper
import loading.LoadStrategy
import app.matches.ErrorLandingMapper
import app.matches.ForceInfo
import app.matches.HeaderContentMapper
import app.matches.HeaderResultMapper
import matches.LoadFallbackMapper
import app.matches.LoadTeamsMapper
import app.matches.SoccerDependencies
import operators.FallbackFlow
import operators.MappedFlow
import app.home4.HomeCalendarPage
import app.home4.HomePageInfo
import app.distribution.photos.IndexedLambdaAdapter
import resource.Resource
import app.scroll.rx.KotlinFunctionAdapter

/**
 * Builds the calendar page stream for one team: the header loads first, then the content, then the
 * page is combined with team and global config.
 */
class CalendarContentLoader(val viewModel: HomeCalendarViewModel, val landingInfoProvider: HomePageInfo, val selectedTeamId: String) : Function1<Boolean, Any> {
    override fun invoke(it: Boolean): Any {
        val dependencies = viewModel.teamRepository.value as SoccerDependencies
        val landingInfo = landingInfoProvider.landingInfo
        val headerArguments = viewModel.headerArguments()
        val pageData = viewModel.baseDataState.liveData
        val page = pageData?.value as HomeCalendarPage?
        val content = page?.content
        // While content is still loading, only the API is used. Otherwise cached data is allowed
        // alongside the API.
        val contentArguments = if (content is Resource.Loading) {
            LoadStrategy.ONLY_API
        } else {
            LoadStrategy.CACHE_AND_API
        }
        val canLoadContent = viewModel.canLoadContent
        val structure = viewModel.structure
        val section = landingInfo.getFirstContentSection()
        // Throws ClassCastException if the first content section is not a calendar section.
        val sectionInfo = section as CalendarSectionInfoEntity
        // Forced match and team ids from the section override what LoadTeamsMapper would otherwise
        // pick.
        val forceInfo = ForceInfo(sectionInfo.forceMatchId, sectionInfo.forcePreviousMatchId, sectionInfo.forceTeamId)
        val headerSource = Observables.asObservable(CacheHelper.withArguments(CacheHelper.fromLoader(LoadTeamsMapper(dependencies, forceInfo, selectedTeamId)), headerArguments), structure.coroutineContext())
        val headerMapper = IndexedLambdaAdapter(7, HeaderResultMapper.INSTANCE)
        val mappedHeader = MappedFlow(headerSource, headerMapper)
        val headerFallback = DispatchingConsumer(7, LoadFallbackMapper.INSTANCE)
        // Header errors go to LoadFallbackMapper instead of reaching the content stage directly.
        val safeHeader = FallbackFlow(mappedHeader, headerFallback)
        val contentMapper = HeaderContentMapper(dependencies, canLoadContent, contentArguments, structure, landingInfo)
        val contentSource = safeHeader.flatMap(DispatchingAdapter(7, contentMapper))
        val errorMapper = ErrorLandingMapper(landingInfo)
        val errorFallback = KotlinFunctionAdapter(10, errorMapper)
        // Errors from the header or content stages are mapped to a landing error state by
        // ErrorLandingMapper.
        val safeContent = FallbackFlow(contentSource, errorFallback)
        val pageLoader = CalendarPageLoader(viewModel)
        // switchMap abandons the previous page load as soon as new content arrives.
        return safeContent.switchMap(IndexedLambdaAdapter(6, pageLoader))
    }
}
