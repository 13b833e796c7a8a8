/*
 * Wraps any list, unchanged and untyped, in a Resource.Success.
 */
package app.state

import app.resource.Resource

object WrapListSuccess : (List<*>) -> Resource<List<*>> {

    override fun invoke(p1: List<*>): Resource<List<*>> {
        return Resource.Success(p1)
    }
}
