/*
 * Wraps a single-argument Kotlin function as an RxJava Consumer and Function keyed by an integer
 * kind. It has the same shape as LambdaAdapter and LambdaMapper but its own table of kinds and
 * types. The consumer side only runs the function, while apply casts the result to the type chosen
 * by kind. The kind passed to the constructor must therefore match what the wrapped function
 * returns.
 */
package app.scroll.rx

import app.category.PhotoEntity
import app.network.ApiResponse
import app.peltavio.MatchResponse
import app.resource.Resource
import com.jalleria.core.repositories.subscription.PurchaseEntity
import io.reactivex.SingleSource
import soccer.matches.MatchesResponse
import io.reactivex.functions.Function
import io.reactivex.functions.Consumer

class LambdaResultAdapter(private val kind: Int, private val function: Function1<Any?, Any?>) :
  Consumer<Any?>,
  Function<Any?, Any?> {
  /**
   * Every kind, listed or not, invokes the function once and ignores its result.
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
      9 -> {
        function.invoke(value)
        return
      }
      10 -> {
        function.invoke(value)
        return
      }
      11 -> {
        function.invoke(value)
        return
      }
      13 -> {
        function.invoke(value)
        return
      }
      15 -> {
        function.invoke(value)
        return
      }
      19 -> {
        function.invoke(value)
        return
      }
      20 -> {
        function.invoke(value)
        return
      }
      21 -> {
        function.invoke(value)
        return
      }
      23 -> {
        function.invoke(value)
        return
      }
      25 -> {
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
   * For example, kind 0 expects a MatchesResponse and kind 7 a PurchaseEntity. Any unlisted kind,
   * such as 1 or 26, is cast to ApiResponse, and a null result throws for every kind.
   */
  override fun apply(value: Any): Any? =
    when (kind) {
      0 -> function.invoke(value) as MatchesResponse
      3 -> function.invoke(value) as Map<*, *>
      4 -> function.invoke(value) as ApiResponse<*, *>
      5 -> function.invoke(value) as PhotoEntity
      6 -> function.invoke(value) as SingleSource<*>
      7 -> function.invoke(value) as PurchaseEntity
      8 -> function.invoke(value) as Pair<*, *>
      12 -> function.invoke(value) as Resource<*>
      14 -> function.invoke(value) as SingleSource<*>
      16 -> function.invoke(value) as MatchResponse
      17 -> function.invoke(value) as List<*>
      18 -> function.invoke(value) as List<*>
      22 -> function.invoke(value) as List<*>
      24 -> function.invoke(value) as List<*>
      else -> function.invoke(value) as ApiResponse<*, *>
    }
}
