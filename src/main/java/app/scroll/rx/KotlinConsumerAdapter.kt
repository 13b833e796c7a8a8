package app.scroll.rx

import soccer.standings.SoccerStandingStage
import io.reactivex.ObservableSource as p_2
import io.reactivex.SingleSource as w_2
import kotlin.Pair as j_2
import io.reactivex.functions.Consumer as d_2
import io.reactivex.functions.Function as g_2

/**
 * Wraps one Function1 as d_2 and g_2. kind only matters for the cast in apply.
 */
class KotlinConsumerAdapter(
    val kind: Int,
    val function: Function1<Any?, Any?>
) : d_2<Any?>, g_2<Any?, Any?> {
    /**
     * All branches are identical: function runs and its result is discarded.
     */
    override fun accept(value: Any?) {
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
            // Null results pass every nullable cast. A result of another class throws
            // ClassCastException. Unlisted kinds expect a List.
            5 -> return function.invoke(value) as w_2<*>?
            11 -> return function.invoke(value) as Iterable<*>?
            15 -> return function.invoke(value) as SoccerStandingStage?
            6 -> return function.invoke(value) as List<*>?
            12 -> return function.invoke(value) as List<*>?
            8 -> return function.invoke(value) as p_2<*>?
            17 -> return function.invoke(value) as List<*>?
            1 -> return function.invoke(value) as j_2<*, *>?
            else -> return function.invoke(value) as List<*>?
        }
    }
}
