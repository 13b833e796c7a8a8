package app.state

import app.resource.Resource
import app.sections.Section

object WrapItemSuccess : (Section<*>) -> Resource<Section<*>> {

    /**
     * Wraps the item unchanged as Success, with no checks on it.
     */
    override fun invoke(p1: Section<*>): Resource<Section<*>> {
        return Resource.Success(p1)
    }
}
