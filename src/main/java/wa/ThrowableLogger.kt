/*
 * A function object that prints a throwable's stack trace, usable as an error callback.
 */
package wa

object ThrowableLogger : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }

}
