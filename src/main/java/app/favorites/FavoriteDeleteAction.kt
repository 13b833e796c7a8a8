/*
 * Deletes a favorite on a worker thread's call, picking the table by runtime type: stories and
 * albums go to storyDao, videos to videoDao, and any other NewsItem is ignored.
 */
package app.favorites

import app.category.AlbumEntity
import app.category.NewsItem
import app.favorites.data.StoryRef
import app.favorites.data.VideoRef
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity

class FavoriteDeleteAction(val favorite: NewsItem, val repository:FavoritesRepository):()->Unit {

    override fun invoke() {
        // The row is rebuilt from the item's id and its JSON written by the repository's dated
        // Gson.
        if(favorite is StoryEntity || favorite is AlbumEntity) {
            repository.storyDao.delete(StoryRef(favorite.id, repository.gson.toJson(favorite)))
        } else if(favorite is VideoEntity) {
            repository.videoDao.delete(VideoRef(favorite.id, repository.gson.toJson(favorite)))
        }
    }
}
