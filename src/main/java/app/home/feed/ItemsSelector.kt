/*
 * Casts an API response's data to news items, unchecked.
 */
package app.home.feed

import app.network.ApiResponse
import app.category.NewsItem

object ItemsSelector : (ApiResponse<*, *>) -> List<NewsItem> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(result: ApiResponse<*, *>): List<NewsItem> = result.data as List<NewsItem>
}
