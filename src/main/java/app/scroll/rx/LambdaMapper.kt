/*
 * Adapts a single-argument Kotlin function to RxJava's Consumer and Function interfaces, using an
 * integer kind to pick which cast is applied to the function's result. Both methods only invoke
 * the wrapped function. TeamSelectionViewModel uses kind 0 with TeamSlugMatcher, so apply returns
 * the (team list, selected team) Pair.
 */
package app.scroll.rx

import app.category.CalendarMatchInfoEntity
import app.category.NewsItem
import app.category.PhotoEntity
import app.peltavio.PeltaVioMatchUI
import io.reactivex.ObservableSource
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.functions.Consumer
import app.resource.Resource

class LambdaMapper(private val kind: Int, private val function: Function1<Any?, Any?>) :
  Consumer<Any?>,
  Function<Any?, Any?> {
  /**
   * Invokes the function once and drops its result; only kind 15 also checks that the result is a
   * Resource, and it throws on anything else.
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
      5 -> {
        function.invoke(value)
        return
      }
      7 -> {
        function.invoke(value)
        return
      }
      12 -> {
        function.invoke(value)
        return
      }
      13 -> {
        function.invoke(value)
        return
      }
      14 -> {
        function.invoke(value)
        return
      }
      15 -> function.invoke(value) as Resource<*>
      16 -> {
        function.invoke(value)
        return
      }
      23 -> {
        function.invoke(value)
        return
      }
      27 -> {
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
   * Unlike LambdaAdapter, unlisted kinds such as 7 or 26 are cast to ObservableSource rather than
   * returned as they are. A function wired to such a kind must return one, and a null result fails
   * every cast here.
   */
  override fun apply(value: Any): Any? =
    when (kind) {
      0 -> function.invoke(value) as Pair<*, *>
      3 -> function.invoke(value) as String
      4 -> function.invoke(value) as PhotoEntity
      6 -> function.invoke(value) as String
      8 -> function.invoke(value) as ObservableSource<*>
      9 -> function.invoke(value) as List<*>
      10 -> function.invoke(value) as ObservableSource<*>
      11 -> function.invoke(value) as SingleSource<*>
      17 -> function.invoke(value) as List<*>
      18 -> function.invoke(value) as Boolean
      19 -> function.invoke(value) as PeltaVioMatchUI
      20 -> function.invoke(value) as List<*>
      21 -> function.invoke(value) as List<*>
      22 -> function.invoke(value) as NewsItem
      24 -> function.invoke(value) as CalendarMatchInfoEntity
      25 -> function.invoke(value) as List<*>
      else -> function.invoke(value) as ObservableSource<*>
    }
}
