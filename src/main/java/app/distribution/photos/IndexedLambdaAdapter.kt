package app.distribution.photos

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

// Adapts a Kotlin function to the Rx Function and Consumer interfaces; the call sites sharing this class are told apart by kind.
internal class IndexedLambdaAdapter<T, R>(private val kind: Int, private val target: Function1<T, R>) : Function<T, R>, Consumer<T> {
  @Throws(Throwable::class)
  override fun apply(e: T & Any): R = when (kind) {
    else -> target(e)
  }

  @Throws(Throwable::class)
  override fun accept(e: T) {
    // Every kind, listed or not, ends in the same call to target, so kind changes nothing here.
    when (kind) {
      5, 11, 13, 16, 18, 20, 21, 22, 25, 26 -> {
        target(e)
      }
      else -> target(e)
    }
  }
}
