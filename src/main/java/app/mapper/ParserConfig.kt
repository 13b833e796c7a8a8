/*
 * Bundles a date parser and config provider so they can be passed together.
 */
package app.mapper

import app.config2.ConfigProvider
import app.distribution.photos.DateParser

class ParserConfig(
    val dateTimeParser: DateParser,
    val configProvider: ConfigProvider
    )
