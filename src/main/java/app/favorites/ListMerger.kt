package app.favorites

import io.reactivex.functions.BiFunction

/** Joins two favorites lists into a single list, the items of the second list first. */
class ListMerger : BiFunction<List<Any>, List<Any>, List<Any>> {
    override fun apply(t1: List<Any>, t2: List<Any>): List<Any> {
        // Returns a new list with every t2 item, then every t1 item; duplicates stay.
        return t2 + t1
    }
}
