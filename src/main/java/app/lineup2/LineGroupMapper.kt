/*
 * Sorts any list with a ParamSource comparator and returns the sorted copy.
 */
package app.lineup2

object LineGroupMapper : (List<*>) -> List<*> {
    override fun invoke(list: List<*>): List<*> = list.sortedWith(ParamSource())
}
