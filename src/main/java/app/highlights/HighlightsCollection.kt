/*
 * Groups up to four highlight lists and decides which one to play and how many are populated or
 * finalized. The preferred list is the first unfinalized one of primary, secondary and tertiary;
 * failing that, it is the latest present slot, then fallback.
 */
package app.highlights

class HighlightsCollection(
    val primary: HighlightsList?,
    val secondary: HighlightsList?,
    val tertiary: HighlightsList?,
    val fallback: HighlightsList?
) {
    // The same collection as another when each of its lists is the same (HighlightsList.isSameAs) or both are absent.
    fun isSameAs(other: HighlightsCollection?): Boolean = other != null &&
        listOf(primary to other.primary, secondary to other.secondary, tertiary to other.tertiary, fallback to other.fallback)
            .all { (a, b) -> if (a == null) b == null else a.isSameAs(b) }

    /**
     * Any one slot is enough: own primary empty and other's primary with 3 items gives true.
     */
    fun fillsGapsFrom(highlightsCollection: HighlightsCollection): Boolean {
        // True when this collection has nothing where the other one has items
        fun isReplacementFor(own: HighlightsList?, ext: HighlightsList?): Boolean {
            return (own == null || own.items.isEmpty()) && (ext != null && ext.items.isNotEmpty())
        }

        return isReplacementFor(this.primary, highlightsCollection.primary)
                || isReplacementFor(this.secondary, highlightsCollection.secondary)
                || isReplacementFor(this.tertiary, highlightsCollection.tertiary)
                || isReplacementFor(this.fallback, highlightsCollection.fallback)
    }

    fun getPreferredList(): HighlightsList? {
        if (primary != null && !primary.finalized) {
            return primary
        }
        if (secondary != null && !secondary.finalized) {
            return secondary
        }
        if (tertiary != null && !tertiary.finalized) {
            return tertiary
        }
        // Reached only when every present list is finalized; fallback is chosen only when the
        // other three are null.
        return tertiary ?: secondary ?: primary ?: fallback
    }

    fun countPopulated(includeFallback: Boolean): Int {
        val lists = if (includeFallback) listOf(fallback) else listOf(primary, secondary, tertiary)
        // With includeFallback only fallback is counted, so the result is 0 or 1.
        return lists.fold(0) { acc, c -> if (c != null && c.items.isNotEmpty()) acc + 1 else acc }
    }

    fun hasAnyContent(): Boolean = primary?.items?.isNotEmpty() == true ||
            secondary?.items?.isNotEmpty() == true ||
            tertiary?.items?.isNotEmpty() == true ||
            fallback?.items?.isNotEmpty() == true

    fun pickList(useFallback: Boolean, quarter: Int): HighlightsList? {
        if (useFallback) return fallback
        val populated = listOfNotNull(primary, secondary, tertiary).filter { it.items.isNotEmpty() }
        // quarter indexes populated lists, not slots: with primary empty, quarter 0 gives
        // secondary; out of range gives null.
        return populated.getOrNull(quarter)
    }

    fun getFinalizedCount(): Int {
        if (primary == null) {
            // Without primary, 1 needs secondary finalized and tertiary present; tertiary's flag
            // is never read.
            return if (secondary != null && tertiary != null && secondary.finalized) 1 else 0
        } else if (primary.finalized) {
            if (secondary != null && tertiary != null && secondary.finalized) return 2
            // Otherwise 1 if secondary or tertiary exists; a lone finalized primary falls through
            // to 0.
            if (secondary != null || tertiary != null) return 1
        }
        return 0
    }

    /**
     * With no lists at all it reports true.
     */
    fun isPreferredFinalized(): Boolean = when {
        tertiary != null -> tertiary.finalized
        secondary != null -> secondary.finalized
        primary != null -> primary.finalized
        fallback != null -> fallback.finalized
        else -> true
    }
}
