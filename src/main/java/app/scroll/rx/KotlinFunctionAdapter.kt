package app.scroll.rx

import app.config2.ConfigEntity
import app.home4.HomeCalendarPage
import app.matches.HeaderResponse
import io.reactivex.ObservableSource
import io.reactivex.SingleSource
import kotlin.Pair
import soccer.matches.MatchesResponse
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * Wraps one Function1 as Function, Consumer and Predicate. kind only chooses the cast applied to apply's result.
 */
class KotlinFunctionAdapter(
    val kind: Int,
    val function: Function1<Any?, Any?>
) : Function<Any?, Any?>,
    Consumer<Any?>, Predicate<Any?> {
    /**
     * Each cast is nullable, so a null result passes through. A result of another class throws
     * ClassCastException. Generic casts such as ObservableSource<*> check only the raw class. Kinds 6, 0 and
     * all unlisted kinds share the List cast.
     */
    override fun apply(value: Any): Any? {
        when (kind) {
            2 -> return function.invoke(value) as MatchesResponse?
            3 -> return function.invoke(value) as ConfigEntity?
            19 -> return function.invoke(value) as Pair<*, *>?
            9 -> return function.invoke(value) as ObservableSource<*>?
            17 -> return function.invoke(value) as SingleSource<*>?
            12 -> return function.invoke(value) as ObservableSource<*>?
            11 -> return function.invoke(value) as HeaderResponse?
            13 -> return function.invoke(value) as ObservableSource<*>?
            16 -> return function.invoke(value) as ObservableSource<*>?
            5 -> return function.invoke(value) as SingleSource<*>?
            7 -> return function.invoke(value) as SingleSource<*>?
            8 -> return function.invoke(value) as SingleSource<*>?
            10 -> return function.invoke(value) as HomeCalendarPage?
            22 -> return function.invoke(value) as ObservableSource<*>?
            6 -> return function.invoke(value) as List<*>?
            0 -> return function.invoke(value) as List<*>?
            else -> return function.invoke(value) as List<*>?
        }
    }

    /**
     * Every kind does the same thing: it invokes function and discards the result.
     */
    override fun accept(value: Any?) {
        when (kind) {
            20 -> function.invoke(value)
            27 -> function.invoke(value)
            15 -> function.invoke(value)
            4 -> function.invoke(value)
            21 -> function.invoke(value)
            1 -> function.invoke(value)
            18 -> function.invoke(value)
            26 -> function.invoke(value)
            14 -> function.invoke(value)
            23 -> function.invoke(value)
            else -> function.invoke(value)
        }
    }

    override fun test(value: Any): Boolean {
        // The function must return a Boolean. A null or other result throws here.
        return function.invoke(value) as Boolean
    }
}
