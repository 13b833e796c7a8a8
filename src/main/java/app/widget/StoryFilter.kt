/*
 * Keeps only StoryEntity items from the response data, which must be an Iterable for the cast.
 */
package app.widget

import app.network.ApiResponse
import com.jalleria.core.repositories.distribution.entities.StoryEntity

object StoryFilter : (ApiResponse<*, *>) -> List<StoryEntity> {
    override fun invoke(response: ApiResponse<*, *>) =
        (response.data as Iterable<*>).filterIsInstance<StoryEntity>()
}
