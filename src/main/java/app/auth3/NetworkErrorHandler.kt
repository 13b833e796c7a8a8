/*
 * Handles an error from a network call: unknown host, unknown service and socket timeout errors
 * leave the repository untouched, and any other error flushes it.
 */
package app.auth3

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException

class NetworkErrorHandler(private val repository: AuthRepository) : Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        if (e is UnknownHostException || e is UnknownServiceException || e is SocketTimeoutException) {
        } else {
            repository.flush()
        }
    }
}
