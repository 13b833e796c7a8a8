/*
 * Flags the search results that also appear in the saved list, then maps the merged list to list
 * items through the view model's mapper.
 */
package app.video.list

import app.list.ListItem

import com.jalleria.core.repositories.distribution.entities.VideoEntity

class VideoMergeTransformer(private val viewModel: VideoListViewModel) :
    (Pair<List<VideoEntity>, List<VideoEntity>>) -> List<ListItem<*>> {

    override fun invoke(pair: Pair<List<VideoEntity>, List<VideoEntity>>): List<ListItem<*>> {
        val (videos, savedVideos) = pair
        // Flags every video whose id also appears in the saved list
        val merged = videos.map { entity ->
            if (savedVideos.map { it.id }.contains(entity.id)) VideoEntity.copy(entity, true) else entity
        }
        return viewModel.mapper.mapVideos(
            merged,
            viewModel,
            false
        )
    }
}
