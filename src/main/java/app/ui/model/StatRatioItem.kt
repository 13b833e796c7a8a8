package app.ui.model

/** Two counts of one stat shown against each other (StatRatioView): passes short/long, shots on/off target, fouls. */
data class StatRatioItem(val titleKey: String, val firstValue: Int, val secondValue: Int, val isShots: Boolean)
