/*
 * Exception that passes a message, and optionally a cause, to its superclass.
 */
package app.error

class AppException : Exception {
    constructor(errorMessage: String) : super(errorMessage)

    constructor(errorMessage: String?, throwable: Throwable?) : super(errorMessage, throwable)
}
