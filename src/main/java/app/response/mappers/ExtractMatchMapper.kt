/*
 * Returns the single Section in a pair's second slot and drops the list in the first; one shared
 * instance.
 */
package app.response.mappers

import app.sections.Section

class ExtractMatchMapper : Function1<Pair<List<Section<*>>, Section<*>>, Section<*>> {

    override fun invoke(response: Pair<List<Section<*>>, Section<*>>): Section<*> {
        return response.second
    }

    companion object {
        val instance: ExtractMatchMapper = ExtractMatchMapper()
    }
}
