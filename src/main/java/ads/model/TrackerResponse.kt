/*
 * Groups ad breaks with an optional Long range and an optional DASH availability start date.
 */
package ads.model

import android.util.Range
import java.util.Date

data class TrackerResponse(
    val adBreaks: List<AdBreak>,
    val dataRange: Range<Long>? = null,
    val dashAvailabilityStartTime: Date? = null
)
