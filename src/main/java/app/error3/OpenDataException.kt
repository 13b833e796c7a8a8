/*
 * Open subclass whose data-taking constructors accept null but unwrap it with !!, so null throws
 * NullPointerException. It has no message-and-cause constructor.
 */
package app.error3

open class OpenDataException : BaseDataException {

    constructor(message: String?) : super(message)

    constructor(message: String?, cause: Throwable?, data: ErrorData?)
            : super(message, cause, data!!)

    constructor(message: String?, data: ErrorData?) : super(message, data!!)

    constructor(cause: Throwable?) : super(cause)

    constructor(cause: Throwable?, data: ErrorData?) : super(cause, data!!)
}
