package app.newsui

import app.album.mapping.AlbumItemMapper
import app.feed.mapper.Callback
import app.feed.mapper.ContentItemListMapper
import app.feed.mapper.StateListener
import app.telemetry.ResourceProvider
import app.ui.carousel.SeeMoreClickListener
import translation.model.Vocabulary
import video.mapping.VideoItemMapper

/**
 * What SearchViewModel builds its result sections with: the three listeners the result cells take, in the cells' order
 * (SearchVideosItem, SearchNewsItem, SearchNewsTabletItem, MediumAlbumsListAdapter: item clicks, see more, the club-app
 * link), the vocabulary for the section titles, the resources (tablet layout), and the video, story and album mappers.
 */
class SearchResultMapper(
    val itemListener: StateListener,
    val cardListener: SeeMoreClickListener,
    val seeAllListener: Callback,
    val translations: Vocabulary,
    val resources: ResourceProvider,
    val videoSectionFactory: VideoItemMapper,
    val storyMapper: ContentItemListMapper,
    val albumConverter: AlbumItemMapper
)
