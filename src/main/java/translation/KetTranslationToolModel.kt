package translation

/**
 * Lineup headers in ObserverDispatcher read only standardText.
 */
data class KetTranslationToolModel(val standardText: String, val shortText: String)
