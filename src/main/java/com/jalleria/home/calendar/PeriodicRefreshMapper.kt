/*
 * Ignores the tick value and returns the view model's visibility stream, keeping only true values.
 */
package com.jalleria.home.calendar

import io.reactivex.Observable

class PeriodicRefreshMapper(val viewModel: HomeCalendarViewModel) : Function1<Long, Observable<Boolean>> {
    override fun invoke(it: Long): Observable<Boolean> {
        return viewModel.visibleState.filter(BooleanIdentityFunction::invoke)
    }
}
