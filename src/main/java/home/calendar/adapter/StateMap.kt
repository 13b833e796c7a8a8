/*
 * A string-keyed map of nullable values; set takes the value before the key.
 */
package home.calendar.adapter

class StateMap {
    private val values = HashMap<String, Any?>()

    operator fun get(key: String): Any? =
        values[key]

    fun set(v: Any?, key: String) {
        values[key] = v
    }
}
