/*
 * Discards the throwable and returns a Resource.Error constructed with null and 0.
 */
package app.state

import app.resource.Resource

object WrapFailureEmpty : (Throwable) -> Resource<*> {

    override fun invoke(p1: Throwable): Resource<*> {
        p1.message
        return Resource.Error<Nothing>(null, 0)
    }
}
