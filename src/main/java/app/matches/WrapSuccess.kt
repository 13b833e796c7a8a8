/*
 * Wraps loaded HomeCalendarContent unchanged in Resource.Success, for use as a map step.
 */
package app.matches

import app.resource.Resource
import app.home4.HomeCalendarContent

object WrapSuccess : (HomeCalendarContent) -> Resource<HomeCalendarContent> {
    override fun invoke(content: HomeCalendarContent): Resource<HomeCalendarContent> {
        return Resource.Success(content)
    }
}
