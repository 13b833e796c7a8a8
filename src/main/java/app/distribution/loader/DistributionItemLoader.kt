package app.distribution.loader

import app.base.BaseLoader
import app.category.AlbumEntity
import app.loader.dataLoader
import app.loader.load
import app.loader.map
import app.repository.ArticleRepository
import app.section.CarouselType
import app.section.CategorySectionInfoEntity
import app.section.MediaSectionInfoEntity
import app.section.SectionInfo
import app.sections.AlbumHeaderSection
import app.sections.AlbumListSection
import app.sections.CategorySection
import app.sections.NewsHeaderSection
import app.sections.NewsListSection
import app.sections.Section
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import data.source.SourcePair
import io.reactivex.Observable

/**
 * The news page's sections from the content API: its header story (or album) and its carousels. Each
 * list starts at the first item: the section's skip holds the module's page size (the landing mapper
 * passes pageSize there).
 */
class DistributionItemLoader(private val repository: ArticleRepository) : BaseLoader() {

    override fun loadSection(info: SectionInfo): SourcePair<Section<*>> {
        info as MediaSectionInfoEntity
        // The header shows the section's first item: an album gets the album header, a story the news header.
        return repository.getStories(0, 1, info.category.slug).map {
            when (val first = it.first()) {
                is AlbumEntity -> AlbumHeaderSection(first, info)
                else -> NewsHeaderSection(first as StoryEntity, info)
            }
        }
    }

    override fun loadItems(sections: ArrayList<SectionInfo>): SourcePair<List<Section<*>>> = dataLoader { arguments ->
        Observable.fromIterable(sections).concatMap<Section<*>> {
            when (it) {
                is MediaSectionInfoEntity -> when (it.template) {
                    // The favourites carousel is filled from the favourites, not from the API.
                    CarouselType.FAVORITE -> Observable.just(NewsListSection(emptyList(), it))
                    CarouselType.ALBUMS -> repository.getAlbums(0, it.count, it.category.slug?.slug)
                        .map { albums -> AlbumListSection(albums, it) }.load(arguments).toObservable()
                    else -> repository.getStories(0, it.count, it.category.slug)
                        .map { news -> NewsListSection(news, it) }.load(arguments).toObservable()
                }
                is CategorySectionInfoEntity -> Observable.just(CategorySection(it))
                else -> Observable.empty()
            }
        }.toList()
    }
}
