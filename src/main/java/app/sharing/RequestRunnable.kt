/*
 * Wraps one share request as a Runnable that calls the owner's prepare and then share with the
 * same extras, and reports either caught request exception through the owner's fail method.
 */
package app.sharing

import android.os.Bundle
import requests.ErrorResponseException
import requests.RequestException
import sharing.ShareClient.ShareRequest

class RequestRunnable(
    private val owner: ShareManager,
    private val request: ShareRequest,
    private val extras: Bundle
) : Runnable {

    override fun run() {
        try {
            owner.prepare(extras, request)
            owner.share(extras, request)
        } catch (exception: ErrorResponseException) {
            val validationErrorType = exception.error
            owner.fail(
                request,
                validationErrorType.type,
                validationErrorType.message,
                validationErrorType.details.toString()
            )
        } catch (exception: RequestException) {
            // Plain request failures pass only the exception message, with type and details left
            // null.
            owner.fail(
                request,
                null,
                exception.message,
                null
            )
        }
    }
}
