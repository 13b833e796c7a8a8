/*
 * Loads the full match for a cached calendar entry and wraps that load so each result is mapped
 * together with the same entry.
 */
package match.detail

import app.category.CalendarMatchInfoEntity
import loading.LoadArguments
import singleops.MappedSingle

class CalendarMatchLoader(
    private val viewModel: MatchDetailViewModel,
    private val loadArguments: LoadArguments
) : (CalendarMatchInfoEntity) -> Any {
    override fun invoke(calendarMatch: CalendarMatchInfoEntity): Any {
        val loadMatch = viewModel.consentLazy.value
            .getMatch(calendarMatch.matchProviderId ?: "")
            .execute(loadArguments)
        return MappedSingle(loadMatch, CalendarMatchMapper(calendarMatch))
    }
}
