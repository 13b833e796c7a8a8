package app.state

import io.reactivex.Observable
import app.sections.Section

class ConstantResult(
    result: Observable<List<Section<*>>>
) : (Unit) -> Observable<List<Section<*>>> {

    private val result: Observable<List<Section<*>>> = result

    /**
     * Ignores the Unit trigger and returns the same stored stream every call.
     */
    override fun invoke(p1: Unit): Observable<List<Section<*>>> {
        return result
    }
}
