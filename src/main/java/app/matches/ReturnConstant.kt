/*
 * Ignores its Unit input and always returns the Observable given at construction.
 */
package app.matches

import app.home4.HomeCalendarContent

class ReturnConstant(private val value: io.reactivex.Observable<HomeCalendarContent>) : (Unit) -> Any? {
    override fun invoke(it: Unit): io.reactivex.Observable<HomeCalendarContent> {
        return value
    }
}
