/*
 * Formats any Number with its own toString, so 2.5 gives "2.5".
 */
package app.stats

object NumberToText : (Number) -> String {
    override fun invoke(value: Number): String {
        return value.toString()
    }
}
