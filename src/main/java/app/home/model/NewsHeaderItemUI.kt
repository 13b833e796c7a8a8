/*
 * Immutable header item that pairs one news entry with its scroll label.
 */
package app.home.model

import app.news.ui.ContentItem

data class NewsHeaderItemUI(
    val news: ContentItem,
    val scrollLabel: String
) : HeaderItemUI()
