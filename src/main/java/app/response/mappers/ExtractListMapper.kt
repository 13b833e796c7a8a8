/*
 * Function returning the section list held in a pair's second element and ignoring the first;
 * reuse the companion instance.
 */
package app.response.mappers

import app.sections.Section

class ExtractListMapper : Function1<Pair<*, List<Section<*>>>, List<Section<*>>> {

    override fun invoke(response: Pair<*, List<Section<*>>>): List<Section<*>> {
        return response.second
    }

    companion object {
        val instance: ExtractListMapper = ExtractListMapper()
    }
}
