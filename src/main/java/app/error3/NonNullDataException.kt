/*
 * Mirrors ErrorDataException, except that the cause-and-data constructor takes a nullable
 * ErrorData and unwraps it with !!. Passing null there throws NullPointerException.
 */
package app.error3

class NonNullDataException : BaseDataException {

    constructor(message: String?) : super(message)

    constructor(message: String?, cause: Throwable?) : super(message, cause)

    constructor(message: String?, cause: Throwable?, data: ErrorData)
            : super(message, cause, data)

    constructor(message: String?, data: ErrorData) : super(message, data)

    constructor(cause: Throwable?) : super(cause)

    constructor(cause: Throwable?, data: ErrorData?) : super(cause, data!!)
}
