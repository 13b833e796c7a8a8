package app.telemetry

import jh.Logger

import io.reactivex.exceptions.UndeliverableException

import java.io.IOException
import java.net.SocketException

class UndeliverableErrorHandler : Function1<Throwable, Unit> {
  override fun invoke(p1: Throwable) {
    // Report the wrapped cause rather than the wrapper.
    val error = if (p1 is UndeliverableException) p1.cause!! else p1

    // A wrapper without a cause throws above. IO and interruption errors are only logged. NPE,
    // IllegalArgument and IllegalState errors also go to the thread's uncaught handler.
    when (error) {
      is IOException, is SocketException -> {
        Logger.tree.log("SocketException exception received: $error")
      }
      is InterruptedException -> {
        Logger.tree.log("InterruptedException exception received: $error")
      }
      is NullPointerException, is IllegalArgumentException -> {
        Logger.tree.log("NullPointerException exception received: $error")
        Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, error) }
      }
      is IllegalStateException -> {
        Logger.tree.log("IllegalStateException exception received: $error")
        Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, error) }
      }
      else -> {
        Logger.tree.log("Undeliverable exception received: $error")
      }
    }
  }

  companion object {
    @JvmField
    val instance = UndeliverableErrorHandler()
  }
}
