/*
 * Yields true when the list holds no false, so an empty list also yields true.
 */
package purchase.helper

object AllResultsSuccessful : (List<Boolean>) -> Boolean{
    override fun invoke(resultList: List<Boolean>): Boolean {
        return resultList.contains(false).not()
    }
}
