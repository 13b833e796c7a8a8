package translation

/**
 * Lineup headers in ObserverDispatcher read only standardText.
 */
data class KetTranslationToolModel(val standardText: String, val shortText: String) {
    /** The names other callers read the standard text by. */
    val text: String get() = standardText
    val value: String get() = standardText
    val id: String get() = standardText
    fun asString(): String = standardText
}
