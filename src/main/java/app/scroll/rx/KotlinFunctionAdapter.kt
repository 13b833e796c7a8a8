package app.scroll.rx

import app.config2.ConfigEntity
import app.home4.HomeCalendarPage
import app.matches.HeaderResponse
import io.reactivex.ObservableSource as p_2
import io.reactivex.SingleSource as w_2
import kotlin.Pair as j_2
import soccer.matches.MatchesResponse
import io.reactivex.functions.Consumer as d_2
import io.reactivex.functions.Function as g_2
import io.reactivex.functions.Predicate as h_2

/**
 * Wraps one Function1 as g_2, d_2 and h_2. kind only chooses the cast applied to apply's result.
 */
class KotlinFunctionAdapter(
    val kind: Int,
    val function: Function1<Any?, Any?>
) : g_2<Any?, Any?>,
    d_2<Any?>, h_2<Any?> {
    /**
     * Each cast is nullable, so a null result passes through. A result of another class throws
     * ClassCastException. Generic casts such as p_2<*> check only the raw class. Kinds 6, 0 and
     * all unlisted kinds share the List cast.
     */
    override fun apply(value: Any): Any? {
        when (kind) {
            2 -> return function.invoke(value) as MatchesResponse?
            3 -> return function.invoke(value) as ConfigEntity?
            19 -> return function.invoke(value) as j_2<*, *>?
            9 -> return function.invoke(value) as p_2<*>?
            17 -> return function.invoke(value) as w_2<*>?
            12 -> return function.invoke(value) as p_2<*>?
            11 -> return function.invoke(value) as HeaderResponse?
            13 -> return function.invoke(value) as p_2<*>?
            16 -> return function.invoke(value) as p_2<*>?
            5 -> return function.invoke(value) as w_2<*>?
            7 -> return function.invoke(value) as w_2<*>?
            8 -> return function.invoke(value) as w_2<*>?
            10 -> return function.invoke(value) as HomeCalendarPage?
            22 -> return function.invoke(value) as p_2<*>?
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
