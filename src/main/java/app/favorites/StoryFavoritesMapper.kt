package app.favorites

import app.category.AlbumEntity
import app.favorites.data.StoryRef
import com.jalleria.core.repositories.distribution.entities.StoryEntity

/** A stored story row holds either an album or a story; rows that parse as neither are dropped. */
class StoryFavoritesMapper(val repository: FavoritesRepository): (List<StoryRef>) -> List<Any> {
    override fun invoke(list: List<StoryRef>): List<Any> {
        val favorites: List<Any?> = list.map { ref ->
            try {
                // Album is tried first with the dated Gson; a failed parse falls through to the
                // story attempt.
                val album: AlbumEntity = repository.gson.fromJson(ref.story, AlbumEntity::class.java)
                return@map album.copy(isFavorite = true)
            } catch(error: Exception) {}
            try {
                // Goes through parseJson, which retries with a plain Gson.
                return@map (repository.parseJson(StoryEntity::class.java, ref.story) as StoryEntity).copy(isFavorite = true)
            } catch(error: Exception) {}
            return@map null
        }
        // Rows that failed both parses are removed, so the output can be shorter.
        return favorites.filterNotNull()
    }
}
