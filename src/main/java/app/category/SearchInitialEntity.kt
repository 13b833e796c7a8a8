/*
 * Bundles a tag, title, slug, url and an optional destination type.
 */
package app.category

import app.config2.DestinationType

data class SearchInitialEntity(
    val tag: String,
    val title: String,
    val slug: String,
    val url: String,
    val destinationType: DestinationType?
)
