/*
 * Holds the EditorialItemMapper that VideoCarouselMapper uses for small carousel videos.
 */
package app.video.carousel

import video.mapping.EditorialItemMapper

class SmallVideoMapperHolder(
    val smallVideoUiMapper: EditorialItemMapper,
)
