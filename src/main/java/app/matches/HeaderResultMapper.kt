/*
 * Wraps the response data in Resource.Success without inspecting it, null included.
 */
package app.matches

import app.network.ApiResponse
import app.resource.Resource

object HeaderResultMapper : (ApiResponse<*, *>) -> Resource<Any?> {

    override fun invoke(it: ApiResponse<*, *>): Resource<Any?> = Resource.Success(it.data)
}
