package app.player

import app.distribution.photos.UrlBuilder
import translation.model.Vocabulary

/**
 * Only keeps the vocabulary and distribution URL builder it is given.
 */
internal class PlayerRequestBuilder (private val vocabulary: Vocabulary,
    private val distributionApiUrlBuilder: UrlBuilder)
