/*
 * Turns a list of videos into list items by handing them to the view model's mapper, with false as
 * its flag.
 */
package app.video.list

import app.list.ListItem

import com.jalleria.core.repositories.distribution.entities.VideoEntity

class VideoListTransformer(private val viewModel: VideoListViewModel) : (List<VideoEntity>) -> List<ListItem<*>> {

    override fun invoke(videos: List<VideoEntity>): List<ListItem<*>> {
        return viewModel.mapper.mapVideos(videos, viewModel, false)
    }
}
