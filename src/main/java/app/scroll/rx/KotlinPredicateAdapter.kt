/*
 * Adapts one Kotlin function to RxJava's Function, Predicate and Consumer interfaces, imported
 * under short aliases, so one object can serve as any of the three. apply returns the function's
 * result through a nullable cast chosen by kind. test reads the result as a Boolean, and accept
 * calls the function and drops its result.
 */
package app.scroll.rx

import app.billing.SubscriptionUserEntity
import app.resource.Resource
import app.newsui.SearchState
import app.user.UserStatus
import io.reactivex.ObservableSource as p_2
import io.reactivex.SingleSource as w_2
import Of.o_2
import io.reactivex.functions.Consumer as d_2
import io.reactivex.functions.Function as g_2
import io.reactivex.functions.Predicate as h_2

/**
 * Only apply reads kind, and test and accept ignore it.
 */
class KotlinPredicateAdapter(
    val kind: Int,
    val function: Function1<Any?, Any?>
) : g_2<Any?, Any?>, h_2<Any?>,
    d_2<Any?> {
    override fun apply(value: Any): Any? {
        when (kind) {
            // A null passes through each cast, and a result of the wrong class throws
            // ClassCastException. Unlisted kinds fall back to String, so kind 3 with a function
            // that returns a List throws.
            0 -> return function.invoke(value) as p_2<*>?
            17 -> return function.invoke(value) as o_2?
            10 -> return function.invoke(value) as Resource<*>?
            6 -> return function.invoke(value) as SubscriptionUserEntity?
            9 -> return function.invoke(value) as p_2<*>?
            2 -> return function.invoke(value) as w_2<*>?
            4 -> return function.invoke(value) as UserStatus?
            18 -> return function.invoke(value) as List<*>?
            23 -> return function.invoke(value) as List<*>?
            20 -> return function.invoke(value) as SearchState?
            21 -> return function.invoke(value) as List<*>?
            5 -> return function.invoke(value) as w_2<*>?
            13 -> return function.invoke(value) as p_2<*>?
            24 -> return function.invoke(value) as List<*>?
            16 -> return function.invoke(value) as p_2<*>?
            7 -> return function.invoke(value) as List<*>?
            else -> return function.invoke(value) as String?
        }
    }

    override fun test(value: Any): Boolean {
        // The cast is non-nullable, so a null or non-Boolean result throws instead of counting as
        // false.
        return function.invoke(value) as Boolean
    }

    override fun accept(value: Any?) {
        // Every branch, else included, makes the same call.
        when (kind) {
            11 -> function.invoke(value)
            1 -> function.invoke(value)
            22 -> function.invoke(value)
            3 -> function.invoke(value)
            19 -> function.invoke(value)
            8 -> function.invoke(value)
            12 -> function.invoke(value)
            26 -> function.invoke(value)
            27 -> function.invoke(value)
            14 -> function.invoke(value)
            else -> function.invoke(value)
        }
    }
}
