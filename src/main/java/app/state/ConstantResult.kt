/*
 * Ignores its Unit argument and returns the same Observable instance on every call, so all callers
 * share it.
 */
package app.state

import io.reactivex.Observable
import app.sections.Section as SectionItem

class ConstantResult(
    result: Observable<List<SectionItem<*>>>
) : (Unit) -> Observable<List<SectionItem<*>>> {

    private val result: Observable<List<SectionItem<*>>> = result

    override fun invoke(p1: Unit): Observable<List<SectionItem<*>>> {
        return result
    }
}
