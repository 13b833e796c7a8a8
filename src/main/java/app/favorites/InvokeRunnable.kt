/*
 * Adapts a Kotlin function to an RxJava Action for Completable.fromAction.
 */
package app.favorites

import io.reactivex.functions.Action

class InvokeRunnable(val function: () -> Unit) : Action {
    override fun run() {
        function.invoke()
    }
}
