/*
 * Keeps a date formatter and a vocabulary together, the same pair each video mapper takes.
 */
package video.mapping

import app.format.LocalizedDateFormatter
import translation.model.Vocabulary

class MapperDependencies(
    val dateMapper: LocalizedDateFormatter,
    val vocabulary: Vocabulary
)
