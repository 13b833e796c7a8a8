package ads.model

/**
 * The time range a Harmony tracking response covers.
 */
data class TrackingDataRange(
    val start: Long,
    val end: Long
)
