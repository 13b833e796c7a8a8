/*
 * Final subclass whose constructors forward unchanged to the matching BaseDataException ones.
 * Data-less forms get a default ErrorData, and none of them accept null data.
 */
package app.error3

class ErrorDataException : BaseDataException {

    constructor(message: String?) : super(message)

    constructor(message: String?, cause: Throwable?) : super(message, cause)

    constructor(message: String?, cause: Throwable?, data: ErrorData)
            : super(message, cause, data)

    constructor(message: String?, data: ErrorData) : super(message, data)

    constructor(cause: Throwable?) : super(cause)

    constructor(cause: Throwable?, data: ErrorData) : super(cause, data)
}
