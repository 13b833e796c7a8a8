package com.renrovo.divamobilelib.events

/** The combined values of several event streams (combineLatestN), read by destructuring. */
typealias Tuple2<A, B> = Pair<A, B>
typealias Tuple3<A, B, C> = Triple<A, B, C>
data class Tuple4<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D)
data class Tuple5<A, B, C, D, E>(val first: A, val second: B, val third: C, val fourth: D, val fifth: E)
data class Tuple6<A, B, C, D, E, F>(val first: A, val second: B, val third: C, val fourth: D, val fifth: E, val sixth: F)

/** The values of any number of combined streams, read by position (combineLatestList). */
data class TupleN(val values: List<Any?>) {
    operator fun get(index: Int): Any? = values[index]
}

/** A subscription put in front of a stream's other disposables (the combined streams keep theirs this way). */
operator fun Disposable.plus(others: List<Disposable>): List<Disposable> = listOf(this) + others
