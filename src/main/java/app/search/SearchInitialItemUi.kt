/*
 * Display data for one initial search item. Equality compares all five fields, and destinationType
 * may be null.
 */
package app.search

import app.category.CoverImageEntity
import app.config2.DestinationType

data class SearchInitialItemUi(
    val tag: String,
    val title: String,
    val coverImageEntity: CoverImageEntity,
    val url: String,
    val destinationType: DestinationType?
)
