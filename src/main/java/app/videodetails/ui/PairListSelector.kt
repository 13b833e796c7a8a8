package app.videodetails.ui

import app.network.ApiResponse
import com.jalleria.core.repositories.distribution.entities.VideoEntity

/**
 * Unwraps the fetched list and drops the rest of the ApiResponse.
 */
object PairListSelector : (ApiResponse<*, List<VideoEntity>>) -> List<VideoEntity> {

    override fun invoke(it: ApiResponse<*, List<VideoEntity>>): List<VideoEntity> {
        return it.data
    }
}
