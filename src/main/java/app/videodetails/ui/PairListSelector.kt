/*
 * Unwraps the video list from a fetch result for the related-videos stream when the video has no
 * tags.
 */
package app.videodetails.ui

import app.network.ApiResponse as FetchResult
import com.jalleria.core.repositories.distribution.entities.VideoEntity

object PairListSelector : (FetchResult<*, List<VideoEntity>>) -> List<VideoEntity> {

    override fun invoke(it: FetchResult<*, List<VideoEntity>>): List<VideoEntity> {
        return it.data
    }
}
