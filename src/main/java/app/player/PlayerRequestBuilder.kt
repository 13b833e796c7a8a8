/*
 * Only holds a Vocabulary and a UrlBuilder; it defines no methods.
 */
package app.player

import app.distribution.photos.UrlBuilder
import translation.model.Vocabulary

class PlayerRequestBuilder (val vocabulary: Vocabulary,
    val distributionApiUrlBuilder: UrlBuilder)
