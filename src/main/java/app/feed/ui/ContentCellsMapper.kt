/*
 * Turns a list of sections into list cells, at most one per section, choosing the cell type from
 * each section's class and, for news lists, from its template. The mappers held in
 * CellMapperConfig map each item, and its click listener is passed to every cell built. Cells from
 * the previous run are read only to carry a pager cell's page index over to its replacement.
 * Sections that map to null are dropped, so the result can be shorter than the input.
 */
package app.feed.ui

import albums.AlbumItem as AlbumSectionUi
import app.albums.adapters.MediumAlbumsListAdapter
import app.category.AlbumEntity
import app.home.items2.LargeCategoryItem
import app.home.items2.NewsListItem
import app.home.items2.NewsPagerItem
import app.home.items2.NewsSmallLatestItem
import app.home.items2.TeamsItem
import app.home.model.HomeNewsListUI
import app.home.model.NewsCategoryItemsUI
import app.home.model.TeamLogoItem as TeamEntryItem
import app.home.model.TeamsItem as TeamsUI
import app.list.ListItem
import app.news.list.HomeSectionItem
import app.news.ui.MyNewsUi
import app.news.ui.NewsHorizontalPagerUI
import app.news.ui.NewsPageUI
import app.sections.AlbumListSection
import app.sections.CategorySection
import app.sections.NewsListSection
import app.sections.Section
import app.section.CarouselType as SectionTemplate
import app.user.UserStatus
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity

/**
 * The premium flag that picks cell variants comes from cellMappers, while userAccessRights is only
 * passed on to the item mappers; the two are read separately.
 */
class ContentCellsMapper(
    private val cellMappers: CellMapperConfig,
    private val currentCells: List<ListItem<*>>,
    private val userAccessRights: UserStatus
) : (List<Section<*>>) -> List<ListItem<*>> {

    override fun invoke(sections: List<Section<*>>): List<ListItem<*>> {
        // mapNotNull drops every null branch below: empty news or album lists, news templates not
        // handled here, and section classes other than the three matched.
        val newCells = sections.mapNotNull { newsComponent ->
            val listener = cellMappers.clickListener
            when (newsComponent) {
                is NewsListSection -> {
                    if (newsComponent.data.isNotEmpty()) {
                        val data = newsComponent.data
                        val sectionInfo = newsComponent.sectionInfo
                        val template = sectionInfo.template
                        val category = sectionInfo.category
                        val title = sectionInfo.titleFirst
                        val smallNewsMapper = cellMappers.smallNewsMapper
                        val mediumNewsMapper = cellMappers.mediumNewsMapper
                        val largeNewsMapper = cellMappers.largeNewsMapper
                        val isPremiumUser = cellMappers.premium
                        val sectionId = sectionInfo.id
                        when (template) {
                            SectionTemplate.BIG_CAROUSEL -> LargeCategoryItem(
                                sectionId,
                                NewsCategoryItemsUI(template, category, data.map { largeNewsMapper.toItem(it, userAccessRights) }),
                                listener,
                                listener
                            )
                            // The section's titleFirst value is handed to the small mapper as its
                            // isTitleFirst flag, unlike LIST_SMALL, which always passes false.
                            SectionTemplate.SMALL_CAROUSEL_1 -> HomeSectionItem(
                                sectionId,
                                NewsCategoryItemsUI(
                                    template,
                                    category,
                                    data.map {
                                        smallNewsMapper.mapItem(it, title, userAccessRights)
                                    }
                                ),
                                listener,
                                listener
                            )
                            SectionTemplate.SMALL_CAROUSEL -> {
                                // The lookup matches a cell whose uniqueId equals the section id,
                                // the same id the new NewsPagerItem is built with, so it finds the
                                // cell this section produced last time; with none found the pager
                                // starts at page 0.
                                val itemId = sectionId
                                // Keep the page shown by the pager cell this section had before
                                val currentPageIndex =
                                    (currentCells.firstOrNull { it is NewsPagerItem && it.uniqueId == itemId } as? NewsPagerItem)?.data?.pageIndex
                                        ?: 0
                                // Premium users get a NewsSmallLatestItem built with the large
                                // mapper instead of a pager, and the page index read above goes
                                // unused in that case.
                                if (isPremiumUser) {
                                    NewsSmallLatestItem(
                                        sectionId,
                                        NewsCategoryItemsUI(
                                            template,
                                            category,
                                            data.map { largeNewsMapper.toItem(it, userAccessRights) }
                                        ),
                                        listener,
                                        listener
                                    )
                                } else {
                                    val cellMapper = cellMappers.pagerMapper.mediumNewsUIMapper
                                    // Items are grouped three per page: seven items give pages of
                                    // 3, 3 and 1, and the last page's second and third slots stay
                                    // null through getOrNull.
                                    NewsPagerItem(
                                        sectionId,
                                        NewsHorizontalPagerUI(
                                            data
                                                .chunked(3).map {
                                                    // chunked never yields an empty chunk, so the first
                                                    // element is always present for the non-null
                                                    // assertion.
                                                    NewsPageUI(
                                                        cellMapper.toItemForEntity(
                                                            it.firstOrNull()!!,
                                                            true,
                                                            userAccessRights
                                                        ),
                                                        it.getOrNull(1)?.let { cellMapper.toItemForEntity(it, true, userAccessRights) },
                                                        it.getOrNull(2)?.let { cellMapper.toItemForEntity(it, true, userAccessRights) }
                                                    )
                                                },
                                            null
                                        ).apply {
                                            // The index found above is written onto the new pager
                                            // model after it is built.
                                            pageIndex = currentPageIndex
                                        },
                                        listener
                                    )
                                }
                            }
                            // A missing category title becomes an empty header string, and items
                            // are mapped with isTitleFirst false.
                            SectionTemplate.LIST_SMALL -> NewsListItem(
                                sectionId,
                                HomeNewsListUI(
                                    category.title ?: "",
                                    data.map { smallNewsMapper.mapItem(it, false, userAccessRights) }
                                ),
                                listener
                            )
                            // Every item is copied with isFavorite set to true before mapping, so
                            // the cell shows each entry as a favourite whatever the entity held.
                            SectionTemplate.FAVORITE -> HomeSectionItem(
                                MyNewsUi(
                                    template,
                                    category,
                                    data.map {
                                        // Albums and stories go to their own methods; any other
                                        // item is cast to VideoEntity, and only videos receive the
                                        // user's access rights.
                                        when (it) {
                                            is AlbumEntity -> mediumNewsMapper.albumToItem(it.copy(isFavorite = true), title)
                                            is StoryEntity -> mediumNewsMapper.storyToItem(it.copy(isFavorite = true), title)
                                            else -> mediumNewsMapper.videoToItem((it as VideoEntity).copy(isFavorite = true), userAccessRights, title)
                                        }
                                    }
                                        .let { list ->
                                            // Premium users get up to six items, others up to three
                                            val range = if (isPremiumUser) 0..5 else 0..2
                                            // For example, a non-premium user with five favourites
                                            // gets indices 0 to 2, so three items; with two
                                            // favourites getOrNull returns null for index 2 and
                                            // mapNotNull leaves two.
                                            range.mapNotNull { list.getOrNull(it) }
                                        }
                                ),
                                listener, listener
                            )
                            else -> null
                        }
                    } else {
                        null
                    }
                }
                is CategorySection -> {
                    // Category sections become a teams cell even when their category list is
                    // empty, since no emptiness check is made here.
                    TeamsItem(
                        newsComponent.sectionInfo.id,
                        TeamsUI(
                            newsComponent.sectionInfo.categories.map {
                                val teamName = it.title ?: ""
                                // The image URL is requested with a fixed transform name, and a
                                // missing title or image becomes an empty string rather than null.
                                TeamEntryItem(teamName, it.image?.formatUrl("t_editorial_squared_6_desktop") ?: "", it)
                            }
                        ),
                        listener
                    )
                }
                is AlbumListSection -> {
                    // Albums are mapped one by one through albumUiMapper into a single cell
                    // carrying the section's id, template and category.
                    if (newsComponent.data.isNotEmpty()) {
                        MediumAlbumsListAdapter(
                            AlbumSectionUi(
                                newsComponent.sectionInfo.id,
                                newsComponent.sectionInfo.template,
                                newsComponent.sectionInfo.category,
                                newsComponent.data.map { cellMappers.albumUiMapper.mapAlbum(it) }
                            ),
                            listener,
                            listener,
                            null
                        )
                    } else {
                        null
                    }
                }
                else -> null
            }
        }
        // Each section adds at most one cell, in section order.
        return newCells
    }
}
