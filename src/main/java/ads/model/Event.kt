/*
 * Holds one ad event by index, name, start time in milliseconds and a payload map, and prints it
 * without the bulky beacon and timing keys listed below.
 */
package ads.model

data class Event(
    val index: Int = Int.MIN_VALUE,
    val name: String = "",
    val startTimeMS: Long = 0,
    val payload: Map<String, Any?> = emptyMap()
) {

    override fun toString(): String {
        // Bulky payload entries left out of the printed form
        val removeKeys = arrayOf(
            "beaconUrls", "beaconStartTime", "listAdVerifications",
            "startTimeInSeconds", "beaconDurationInSeconds", "durationInSeconds", "beaconStartTimeInSeconds"
        )

        val payloadSanitized = payload.filterNot { removeKeys.contains(it.key) }
        // The index is not printed, and filterNot builds a new map, so the stored payload keeps
        // every key.
        return "                 Event(name = [['$name']], startTimeMS = $startTimeMS, " +
                    "payload = $payloadSanitized)"
    }
}
