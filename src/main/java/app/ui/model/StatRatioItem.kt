package app.ui.model

/** Two counts of one stat shown against each other (StatRatioView): passes short/long, shots on/off target, fouls. */
data class StatRatioItem(val titleKey: String, val firstValue: Int, val secondValue: Int, val isShots: Boolean) {
    // The fouls row's names (StatFoulsView): the first side is the fouls committed, the second those sustained
    val label get() = titleKey
    val committed get() = firstValue
    val sustained get() = secondValue
}
