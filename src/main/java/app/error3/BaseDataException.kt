/*
 * Exception base that always carries an ErrorData alongside the usual message and cause.
 * Constructors without a data argument attach a fresh default ErrorData, which has empty strings
 * and both flags false.
 */
package app.error3

open class BaseDataException : Exception {
    val data: ErrorData

    constructor(message: String?) : super(message) {
        this.data = ErrorData()
    }

    constructor(message: String?, cause: Throwable?) : super(message, cause) {
        this.data = ErrorData()
    }

    constructor(message: String?, cause: Throwable?, data: ErrorData) : super(message, cause) {
        this.data = data
    }

    constructor(message: String?, data: ErrorData) : super(message) {
        this.data = data
    }

    constructor(cause: Throwable?) : super(cause) {
        this.data = ErrorData()
    }

    constructor(cause: Throwable?, data: ErrorData) : super(cause) {
        this.data = data
    }
}
