/*
 * Wraps a Kotlin two-list function as an RxJava BiFunction so it can be passed to operators that
 * take one; apply only delegates.
 */
package purchase.helper

import io.reactivex.rxjava3.functions.BiFunction

class ListFunctionAdapter(
    private val function: (List<Any>, List<Any>) -> List<Any>,
) : BiFunction<List<Any>, List<Any>, List<Any>> {

    override fun apply(t1: List<Any>, t2: List<Any>): List<Any> {
        return function(t1,t2)
    }

}
