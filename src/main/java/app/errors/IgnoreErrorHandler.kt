/*
 * Error callback that swallows every throwable, shared through one instance.
 */
package app.errors

class IgnoreErrorHandler : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    // do nothing
  }

  companion object {
    val instance = IgnoreErrorHandler()
  }
}
