package app.matches

import app.network.ApiResponse as Pair2
import app.resource.Resource

object HeaderResultMapper : (Pair2<*, *>) -> Resource<Any?> {

    /**
     * Only the pair's second value becomes the success payload.
     */
    override fun invoke(it: Pair2<*, *>): Resource<Any?> = Resource.Success(it.data)
}
