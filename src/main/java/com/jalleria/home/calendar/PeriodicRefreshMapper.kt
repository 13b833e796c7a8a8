package com.jalleria.home.calendar

import filters.FilterAdapter
import operators.MappedSource

/**
 * Ignores the emitted Long and maps every tick to the page's visibleState stream.
 */
class PeriodicRefreshMapper(val viewModel: HomeCalendarViewModel) : Function1<Long, MappedSource<Boolean>> {
    override fun invoke(it: Long): MappedSource<Boolean> {
        return MappedSource(viewModel.visibleState, FilterAdapter(6, BooleanIdentityFunction))
    }
}
