package com.jalleria.home.calendar

import io.reactivex.Observable as MappedSource

/**
 * Ignores the emitted Long and maps every tick to the page's visibleState stream.
 */
class PeriodicRefreshMapper(val viewModel: HomeCalendarViewModel) : Function1<Long, MappedSource<Boolean>> {
    override fun invoke(it: Long): MappedSource<Boolean> {
        return viewModel.visibleState.filter(BooleanIdentityFunction::invoke)
    }
}
