/*
 * Sorts any list with a BadgeIcon comparator and returns the sorted copy.
 */
package app.lineup2

object LineHeaderMapper : (List<*>) -> List<*> {
    override fun invoke(list: List<*>): List<*> = list.sortedWith(BadgeIcon())
}
