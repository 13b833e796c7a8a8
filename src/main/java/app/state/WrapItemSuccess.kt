/*
 * Wraps a single section unchanged in a Resource.Success, typed as a section resource.
 */
package app.state

import app.resource.Resource
import app.sections.Section as SectionItem

object WrapItemSuccess : (SectionItem<*>) -> Resource<SectionItem<*>> {

    override fun invoke(p1: SectionItem<*>): Resource<SectionItem<*>> {
        return Resource.Success(p1)
    }
}
