/*
 * Merges a new HomePage into the holder's current value. A header or content section that already
 * succeeded is kept when the new one has not succeeded. The page is stored only if the resulting
 * header is a success.
 */
package app.state

import app.home.base.ContentScreenState
import app.livedata.setLoadingIfEmpty
import app.livedata.setValueOrEmpty
import app.resource.Resource
import app.sections.HomePage

class MergeResultHandler(
    private val holder: ContentScreenState<HomePage>
) : (HomePage) -> Unit {

    override fun invoke(result: HomePage) {
        val currentResult = holder.contentData.value
        // For example, stored content Success and new content Loading keeps the stored Success. A
        // null stored page or section takes the new one.
        val newContent = currentResult?.contentSections?.let {
            if (it is Resource.Success && result.contentSections !is Resource.Success) {
                return@let it
            }
            result.contentSections
        } ?: result.contentSections

        val newHeader = currentResult?.headerSection?.let {
            if (it is Resource.Success && result.headerSection !is Resource.Success) {
                return@let it
            }
            result.headerSection
        } ?: result.headerSection

        // Content may still be non-success here; only the header decides between storing and
        // setLoadingIfEmpty.
        if (newHeader is Resource.Success) {
            holder.setValueOrEmpty(result.copy(headerSection = newHeader, contentSections = newContent))
        } else {
            holder.setLoadingIfEmpty()
        }
    }
}
