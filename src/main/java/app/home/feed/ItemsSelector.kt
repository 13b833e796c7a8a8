package app.home.feed

import app.network.ApiResponse as Pair2
import app.category.NewsItem

object ItemsSelector : (Pair2<*, *>) -> List<NewsItem> {
  /**
   * Only the List type is checked at runtime; element types are not.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(result: Pair2<*, *>): List<NewsItem> = result.data as List<NewsItem>
}
