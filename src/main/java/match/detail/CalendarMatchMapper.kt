/*
 * Combines each loaded API match with the calendar entry captured at construction by passing both
 * to d1_2.j and returning its result.
 */
package match.detail

import app.category.CalendarMatchInfoEntity
import com.google.android.gms.internal.play_billing.d1_2
import matchapi.ApiMatch

class CalendarMatchMapper(
    private val calendarMatch: CalendarMatchInfoEntity
) : (ApiMatch) -> Any {
    override fun invoke(it: ApiMatch): Any {
        return d1_2.j(calendarMatch, it)
    }
}
