/*
 * Handles RxJava errors that could not be delivered, unwrapping UndeliverableException to its
 * cause first. IO, interrupt and unmatched errors are only logged. NullPointer, IllegalArgument
 * and IllegalState errors are logged, then passed to the current thread's uncaught-exception
 * handler.
 */
package app.telemetry

import io.reactivex.exceptions.UndeliverableException

import timber.log.Timber

import java.io.IOException
import java.net.SocketException

class UndeliverableErrorHandler : Function1<Throwable, Unit> {
  override fun invoke(p1: Throwable) {
    // Report the wrapped cause rather than the wrapper.
    val error = if (p1 is UndeliverableException) p1.cause!! else p1

    when (error) {
      is IOException, is SocketException -> {
        Timber.w("SocketException exception received: $error")
      }
      is InterruptedException -> {
        Timber.w("InterruptedException exception received: $error")
      }
      is NullPointerException, is IllegalArgumentException -> {
        Timber.w("NullPointerException exception received: $error")
        Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, error) }
      }
      is IllegalStateException -> {
        Timber.w("IllegalStateException exception received: $error")
        Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, error) }
      }
      else -> {
        Timber.w("Undeliverable exception received: $error")
      }
    }
  }

  companion object {
    @JvmField
    val instance = UndeliverableErrorHandler()
  }
}
