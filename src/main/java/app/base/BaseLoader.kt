package app.base

import app.loader.toObservable
import app.resource.Resource
import app.section.LandingInfoEntity
import app.section.SectionInfo
import app.sections.HomePage
import app.sections.Section
import app.state.CombineResults
import app.state.ConstantResult
import app.state.WrapErrorEmpty
import app.state.WrapFailureEmpty
import app.state.WrapItemSuccess
import app.state.WrapListSuccess
import data.source.FetchStrategy
import data.source.SourcePair
import io.reactivex.Observable

/**
 * Loads one landing page of the home pager from the content API: its header section, and its
 * content sections each time [canLoadContent] emits (the page resumes), each part as a Resource,
 * combined into a HomePage. Subclasses load one section and a list of sections.
 */
abstract class BaseLoader {

    abstract fun loadSection(info: SectionInfo): SourcePair<Section<*>>

    abstract fun loadItems(sections: ArrayList<SectionInfo>): SourcePair<List<Section<*>>>

    fun loadItems(
        landingInfo: LandingInfoEntity,
        canLoadContent: Observable<Unit>,
        headerStrategy: FetchStrategy,
        contentStrategy: FetchStrategy
    ): Observable<HomePage> {
        // A page without a header section has nothing to show above its content.
        val header: Observable<Resource<*>> = landingInfo.firstContentSection?.let { info ->
            loadSection(info).toObservable(headerStrategy).map<Resource<*>>(WrapItemSuccess).onErrorReturn(WrapFailureEmpty)
        } ?: Observable.just(Resource.Error<Nothing>(null, 0))
        val contentSections = ArrayList(landingInfo.sections.filterNot { it.isHeader })
        val content: Observable<Resource<*>> = canLoadContent
            .switchMap(ConstantResult(loadItems(contentSections).toObservable(contentStrategy)))
            .map<Resource<*>>(WrapListSuccess)
            .onErrorReturn(WrapErrorEmpty)
            .startWith(Resource.Loading<Nothing>())
        val combine = CombineResults(landingInfo)
        return Observable.combineLatest(header, content) { first, second -> combine(Pair(first, second)) }
    }
}
