/*
 * Maps any throwable to the same Resource.Error(null, 0).
 */
package app.matches

import app.resource.Resource

object WrapError : (Throwable) -> Resource<Nothing?> {
    override fun invoke(throwable: Throwable): Resource<Nothing?> {
        throwable.message
        return Resource.Error(null, 0)
    }
}
