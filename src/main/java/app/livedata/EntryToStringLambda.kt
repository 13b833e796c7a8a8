/*
 * Joins an entry's key and value with four equals signs, so a=1 becomes "a====1".
 */
package app.livedata

object EntryToStringLambda : (Map.Entry<*, *>) -> String {
    override fun invoke(entry: Map.Entry<*, *>): String {
        val (key, value) = entry
        return "$key====$value"
    }
}
