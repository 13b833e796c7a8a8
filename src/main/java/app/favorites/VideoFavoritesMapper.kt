/*
 * Turns stored video rows into VideoEntity items, parsing each row's JSON and passing it through
 * VideoEntity.copy with true; rows that fail are skipped, so output can be shorter.
 */
package app.favorites

import app.favorites.data.VideoRef
import com.jalleria.core.repositories.distribution.entities.VideoEntity

class VideoFavoritesMapper(val repository: FavoritesRepository): (List<VideoRef>) -> List<VideoEntity> {
    override fun invoke(list: List<VideoRef>): List<VideoEntity> {
        val result: ArrayList<VideoEntity> = ArrayList()
        for(ref: VideoRef in list) {
            var favorite: VideoEntity? = null
            try {
                // The cast throws on a null or non-video result; catching it leaves favorite null,
                // dropping the row.
                favorite = VideoEntity.copy(repository.parseJson(VideoEntity::class.java, ref.video) as VideoEntity, true)
            } catch(error: Exception) {}
            if(favorite != null) {
                result.add(favorite)
            }
        }
        return result
    }
}
