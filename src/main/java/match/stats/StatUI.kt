package match.stats

/**
 * Data-class equals still compares both fields, so it agrees with this hashCode.
 */
data class StatUI(
    val progressLabel: String,
    val progress: Float,
) {
    // progress comes first in hashCode and toString
    override fun hashCode(): Int = progress.hashCode() * 31 + progressLabel.hashCode()

    override fun toString(): String = "StatUI(progress=$progress, progressLabel=$progressLabel)"
}
