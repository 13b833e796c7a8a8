/*
 * Error callback printing a throwable's stack trace; PRINT_ERROR is a shared instance.
 */
package app.favorites

class StackTracePrinter:(Throwable)->Unit {
    companion object {
        val PRINT_ERROR: StackTracePrinter = StackTracePrinter()
    }

    override fun invoke(t:Throwable) {
        t.printStackTrace()
    }
}
