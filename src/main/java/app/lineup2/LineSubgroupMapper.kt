/*
 * Sorts any list with an ImaAdsLoaderHandler comparator and returns the sorted copy.
 */
package app.lineup2

object LineSubgroupMapper : (List<*>) -> List<*> {
    override fun invoke(list: List<*>): List<*> = list.sortedWith(ImaAdsLoaderHandler())
}
