/*
 * Swallows subscription errors; doOnError handlers have already reset the load state.
 */
package app.distribution.photos

object IgnoreErrorHandler : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) = Unit
  }
