/*
 * Immutable holder pairing a localized date formatter with a vocabulary.
 */
package app.videodetails.ui

import app.format.LocalizedDateFormatter
import translation.model.Vocabulary

class MappingContext(val dateMapper: LocalizedDateFormatter, val vocabulary: Vocabulary)
