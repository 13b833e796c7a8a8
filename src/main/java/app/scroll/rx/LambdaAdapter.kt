/*
 * Wraps a single-argument Kotlin function so RxJava can use it as a Consumer, a Function or a
 * Predicate. An integer kind decides how apply checks what the function returns. The wrapped
 * function does all the work: the adapter only invokes it and casts its result, so a wrong kind or
 * a mismatched return type shows up as a cast failure when the operator calls apply.
 */
package app.scroll.rx

import app.category.AlbumEntity
import app.competitions.StatsResponse
import app.peltavio.PeltaVioMatchUI
import app.resource.Resource
import io.reactivex.ObservableSource
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

/** Wraps [function] as a consumer, function and predicate; [kind] picks the result type that [apply] casts to. */
class LambdaAdapter(private val kind: Int, private val function: Function1<Any?, Any?>) :
    Consumer<Any?>,
    Function<Any?, Any?>,
    Predicate<Any?> {
  /**
   * Whatever the kind, the function is invoked once and its result is discarded; the branches
   * differ only in their label.
   */
  override fun accept(value: Any?) {
    when (kind) {
      1 -> {
        function.invoke(value)
        return
      }
      2 -> {
        function.invoke(value)
        return
      }
      4 -> {
        function.invoke(value)
        return
      }
      12 -> {
        function.invoke(value)
        return
      }
      18 -> {
        function.invoke(value)
        return
      }
      22 -> {
        function.invoke(value)
        return
      }
      23 -> {
        function.invoke(value)
        return
      }
      else -> {
        function.invoke(value)
        return
      }
    }
  }

  /**
   * Casts the result to the type tied to kind, e.g. kind 0 must return an ObservableSource and
   * kind 3 an AlbumEntity. A null result fails every cast here except kind 17 (Int?), and kinds
   * not listed, such as 7, return the result without a cast.
   */
  override fun apply(value: Any): Any? =
    when (kind) {
      0 -> function.invoke(value) as ObservableSource<*>
      3 -> function.invoke(value) as AlbumEntity
      5 -> function.invoke(value) as List<*>
      6 -> function.invoke(value) as SingleSource<*>
      8 -> function.invoke(value) as List<*>
      9 -> function.invoke(value) as ObservableSource<*>
      10 -> function.invoke(value) as Resource<*>
      11 -> function.invoke(value) as ObservableSource<*>
      13 -> function.invoke(value) as ObservableSource<*>
      14 -> function.invoke(value) as ObservableSource<*>
      15 -> function.invoke(value) as PeltaVioMatchUI
      16 -> function.invoke(value) as List<*>
      17 -> function.invoke(value) as Int?
      19 -> function.invoke(value) as StatsResponse
      20 -> function.invoke(value) as List<*>
      21 -> function.invoke(value) as List<*>
      else -> function.invoke(value)
    }

  /**
   * Any result that is not a Boolean, including null, throws instead of counting as false.
   */
  override fun test(value: Any): Boolean = function.invoke(value) as Boolean
}
