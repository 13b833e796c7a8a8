/*
 * Track record; extras is mutable and excluded from equals, hashCode and copy.
 */
package track

data class TrackEntity(
    val id: Long, val url: String, val title: String?, val description: String?
) {
    val extras = hashMapOf<String, String>()
}
