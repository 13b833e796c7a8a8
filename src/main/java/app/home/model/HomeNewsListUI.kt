/*
 * Pairs a title with the list of news items shown under it.
 */
package app.home.model

import app.news.ui.ContentItem

data class HomeNewsListUI(
    val title: String,
    val news: List<ContentItem>
)
