package app.newsui

import app.album.mapping.AlbumItemMapper
import app.feed.mapper.Callback
import app.feed.mapper.StateListener
import app.news2.MediumNewsMapperHolder
import app.telemetry.ResourceProvider
import app.ui.carousel.SeeMoreClickListener
import translation.model.Vocabulary
import video.mapping.VideoItemMapper

/**
 * Holds the click listeners, item mappers, vocabulary and resource provider that a news section
 * uses, as read-only properties with no behaviour of its own.
 */
class NewsSectionDependencies(
    val newsClickListener: StateListener,
    val seeMoreClickListener: SeeMoreClickListener,
    val mediumVideoUiMapper: VideoItemMapper,
    val albumUiMapper: AlbumItemMapper,
    val pagerNewsUIMapper: MediumNewsMapperHolder,
    val vocabulary: Vocabulary,
    val onActionsClickListener: Callback,
    val resourceProvider: ResourceProvider
)
