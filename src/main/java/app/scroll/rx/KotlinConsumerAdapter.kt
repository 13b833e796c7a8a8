/*
 * Adapts one Kotlin function to RxJava's Consumer and Function interfaces, so a single object can
 * be passed wherever either one is expected. accept calls the function and drops its result. apply
 * returns the result after a nullable cast.
 */
package app.scroll.rx

import soccer.standings.SoccerStandingStage
import io.reactivex.ObservableSource
import io.reactivex.SingleSource
import kotlin.Pair
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Wraps one Function1 as Consumer and Function. kind only matters for the cast in apply.
 */
class KotlinConsumerAdapter(
    val kind: Int,
    val function: Function1<Any?, Any?>
) : Consumer<Any?>, Function<Any?, Any?> {
    override fun accept(value: Any?) {
        // Every branch, else included, makes the same call, so kind has no effect on accept.
        when (kind) {
            7 -> function.invoke(value)
            3 -> function.invoke(value)
            14 -> function.invoke(value)
            4 -> function.invoke(value)
            2 -> function.invoke(value)
            20 -> function.invoke(value)
            10 -> function.invoke(value)
            16 -> function.invoke(value)
            9 -> function.invoke(value)
            19 -> function.invoke(value)
            13 -> function.invoke(value)
            else -> function.invoke(value)
        }
    }

    override fun apply(value: Any): Any? {
        when (kind) {
            // A null result passes through each cast, and a result of another class throws
            // ClassCastException. Generic casts check only the raw class. Kinds 6, 12, 17 and
            // unlisted kinds all expect a List, so kind 1 with a function that returns a List
            // throws.
            5 -> return function.invoke(value) as SingleSource<*>?
            11 -> return function.invoke(value) as Iterable<*>?
            15 -> return function.invoke(value) as SoccerStandingStage?
            6 -> return function.invoke(value) as List<*>?
            12 -> return function.invoke(value) as List<*>?
            8 -> return function.invoke(value) as ObservableSource<*>?
            17 -> return function.invoke(value) as List<*>?
            1 -> return function.invoke(value) as Pair<*, *>?
            else -> return function.invoke(value) as List<*>?
        }
    }
}
