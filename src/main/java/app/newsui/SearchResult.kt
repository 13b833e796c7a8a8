package app.newsui

import app.category.NewsItem

/** What one search gives SearchViewModel: the hits, none, a failed search, or a cleared query (the suggestions again). */
sealed class SearchResult {
    class Success(val items: List<NewsItem>) : SearchResult()
    object Empty : SearchResult()
    object Error : SearchResult()
    object Cleared : SearchResult()
}
