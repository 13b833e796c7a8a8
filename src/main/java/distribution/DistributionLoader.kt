package distribution

import app.repository.ArticleRepository
import app.base.BaseLoader
import app.loader.dataLoader as loaderResult
import data.source.SourcePair as Loader
import app.loader.load
import app.loader.map
import app.section.CarouselType
import app.section.CategorySectionInfoEntity
import app.section.MediaSectionInfoEntity
import app.section.SectionInfo
import app.sections.CategorySection
import app.sections.Section
import app.sections.VideoHeaderSection
import app.sections.VideoListSection
import io.reactivex.Observable

class DistributionLoader(private val distributionRepository: ArticleRepository): BaseLoader() {

    override fun loadSection(info: SectionInfo): Loader<Section<*>> {
        // Throws ClassCastException if any other SectionInfo type is passed here.
        info as MediaSectionInfoEntity
        // Requests a single item starting at skip (0 when null); the header fails when nothing
        // comes back.
        // Each list starts at its first video: the section's skip holds the module's page size (the landing mapper
        // passes pageSize there; DistributionItemLoader reads it so too).
        return distributionRepository.getVideos(0, 1, info.category.slug).map {
            VideoHeaderSection(it.first(), info)
        }
    }

    override fun loadItems(sections: ArrayList<SectionInfo>): Loader<List<Section<*>>> = loaderResult { loaderArguments ->
        Observable.fromIterable(sections).flatMap<Section<*>> {
            when (it) {
                is MediaSectionInfoEntity -> {
                    // FAVORITE sections start empty and never hit the repository.
                    if (it.template == CarouselType.FAVORITE) Observable.just(VideoListSection(emptyList(), it)) else
                        distributionRepository.getVideos(0, it.skip, it.category.slug).map { videos ->
                            VideoListSection(videos, it)
                        }
                        .load(loaderArguments)
                        .toObservable()
                }
                is CategorySectionInfoEntity -> Observable.just(CategorySection(it))
                else -> Observable.empty()
            }
        }.toList()
    }

}
