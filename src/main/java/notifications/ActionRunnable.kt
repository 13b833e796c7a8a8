/*
 * Wraps a Kotlin lambda as an RxJava Action so it can back a Completable.
 */
package notifications

import io.reactivex.functions.Action

class ActionRunnable(val action: () -> Unit) : Action {
  override fun run() {
    action.invoke()
  }
}
