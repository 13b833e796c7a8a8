/*
 * Sorts any list with a LineSummary comparator and returns the sorted copy.
 */
package app.lineup2

object LineSummaryMapper : (List<*>) -> List<*> {
    override fun invoke(list: List<*>): List<*> = list.sortedWith(LineSummary())
}
