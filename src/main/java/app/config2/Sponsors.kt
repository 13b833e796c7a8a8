/*
 * Filters a sponsor list by culture and an optional target page, then sorts the matches by index
 * with null indices first.
 */
package app.config2


data class Sponsors(
        val sponsors: List<SponsorEntity>
) {
    /**
     * Culture must equal the given string exactly, and a null targetPage accepts every page. Empty
     * input gives an empty list.
     */
    fun findSponsors(culture: String, targetPage: SponsorEntity.SponsorTargetPage?): List<SponsorEntity> {
        val filteredList = arrayListOf<SponsorEntity>()
        sponsors.forEach { sponsor ->
            if (sponsor.culture == culture && (targetPage == null || sponsor.targetPage == targetPage)) {
                filteredList.add(sponsor)
            }
        }
        // sortedWith is stable, so sponsors with equal indices keep their list order. For example,
        // indices 2, null and 1 come out as null, 1, 2.
        return filteredList.sortedWith(SponsorHeightComparator(nullsFirst()))
    }

    /** The sponsors of a page for a locale (its language tag is the sponsors' culture, e.g. en-GB). */
    fun sponsorsFor(locale: java.util.Locale, targetPage: SponsorEntity.SponsorTargetPage?): List<SponsorEntity> =
        findSponsors(locale.toLanguageTag(), targetPage)

    /**
     * Orders sponsors by their index alone, handing the two nullable values to the wrapped
     * comparator.
     */
    class SponsorHeightComparator(
            private val comparator: Comparator<Int?>
    ) : Comparator<SponsorEntity> {
        override fun compare(current: SponsorEntity, target: SponsorEntity): Int {
            return comparator.compare(current.index, target.index)
        }
    }
}
