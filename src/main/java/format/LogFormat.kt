package format

/** Texts joined for screen readers: a label, then the item's text (either may be absent). */
object LogFormat {
    fun describe(label: String?, text: String?): String = listOfNotNull(label, text).joinToString(" ")
}
