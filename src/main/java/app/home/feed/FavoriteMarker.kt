/*
 * Combines a list state with the favorites list: each story, album or video is copied with
 * isFavorite true when its id is among the favorite ids, false otherwise; other types pass
 * through.
 */
package app.home.feed

import app.category.AlbumEntity
import app.category.NewsItem
import lists.ListState
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity

object FavoriteMarker : (Pair<ListState<NewsItem>?, List<NewsItem>>) -> ListState<NewsItem>? {

  override fun invoke(stateAndFavorites: Pair<ListState<NewsItem>?, List<NewsItem>>): ListState<NewsItem>? {
    return with(stateAndFavorites) {
      val favoriteIds = second.map { it.id }
      // A null state stays null.
      first?.copy(
        items = (first?.items ?: emptyList()).map {
          when (it) {
            is StoryEntity -> it.copy(isFavorite = it.id in favoriteIds)
            is AlbumEntity -> it.copy(isFavorite = it.id in favoriteIds)
            is VideoEntity -> it.copy(isFavorite = it.id in favoriteIds)
            else -> it
          }
        }
      )
    }
  }
}
