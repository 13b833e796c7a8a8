/*
 * Merges a new HomeCalendarPage into the holder, keeping a previously successful header or content
 * over a new non-success one. It stores the page only when the merged header is a success, and
 * otherwise calls setLoadingIfEmpty.
 */
package app.state

import app.home.base.ContentScreenState
import app.home4.HomeCalendarPage
import app.livedata.setLoadingIfEmpty
import app.livedata.setValueOrEmpty
import app.resource.Resource

class MergeStateHandler(
    private val holder: ContentScreenState<HomeCalendarPage>
) : (HomeCalendarPage) -> Unit {

    override fun invoke(result: HomeCalendarPage) {
        val currentResult = holder.contentData.value
        // For example, stored Success and new Error keeps the Success. New Success always
        // replaces, and a null stored page takes the new value.
        val newContent = currentResult?.content?.let {
            if (it is Resource.Success && result.content !is Resource.Success) {
                return@let it
            }
            result.content
        } ?: result.content

        val newHeader = currentResult?.header?.let {
            if (it is Resource.Success && result.header !is Resource.Success) {
                return@let it
            }
            result.header
        } ?: result.header

        if (newHeader is Resource.Success) {
            holder.setValueOrEmpty(result.copy(header = newHeader, content = newContent))
        } else {
            holder.setLoadingIfEmpty()
        }
    }
}
