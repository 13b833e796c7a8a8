/*
 * Stores a favorite, routing stories and albums to storyDao and videos to videoDao; a NewsItem of
 * any other type is silently skipped.
 */
package app.favorites

import app.category.AlbumEntity
import app.category.NewsItem
import app.favorites.data.StoryRef
import app.favorites.data.VideoRef
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity

class FavoriteInsertAction(val favorite: NewsItem, val repository:FavoritesRepository):()->Unit {
    override fun invoke() {
        // Each row keeps the id plus the whole item as JSON, which the mappers parse back when
        // reading.
        if(favorite is StoryEntity || favorite is AlbumEntity) {
            repository.storyDao.insert(StoryRef(favorite.id, repository.gson.toJson(favorite)))
        } else if(favorite is VideoEntity) {
            repository.videoDao.insert(VideoRef(favorite.id, repository.gson.toJson(favorite)))
        }
    }
}
