/*
 * Turns any throwable into an empty Resource.Error, dropping its cause.
 */
package app.matches

import app.resource.Resource

object ErrorFallbackMapper : (Throwable) -> Resource<Any?> {

    override fun invoke(it: Throwable): Resource<Any?> {
        it.message
        return Resource.Error()
    }
}
