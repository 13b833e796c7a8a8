/*
 * Attaches one throwable to another as suppressed, through reflection, so the call is skipped when
 * Throwable has no matching addSuppressed method. The lookup runs once, in the nested object's
 * initializer on first use, and every later call reuses the cached Method.
 */
package errors.suppressed

import java.lang.reflect.Method

internal open class SuppressedExceptionHelper {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        val method: Method? = AddSuppressedMethod.addSuppressedMethod
        if (method != null) {
            // Errors raised by invoke, such as InvocationTargetException, reach the caller.
            method.invoke(cause, exception)
        }
    }

    private object AddSuppressedMethod {
        val addSuppressedMethod: Method?
        init {
            var method: Method? = null
            var hasGetSuppressed = false
            val methods = Throwable::class.java.methods
            // Takes the first public method named addSuppressed with exactly one Throwable
            // parameter, or leaves null if there is none.
            for (candidate in methods) {
                if (candidate.name == "addSuppressed"
                    && candidate.parameterTypes.size == 1
                    && candidate.parameterTypes[0] == Throwable::class.java
                ) {
                    method = candidate
                    break
                }
            }
            addSuppressedMethod = method
            for (candidate in methods) {
                if (candidate.name == "getSuppressed") {
                    hasGetSuppressed = true
                    break
                }
            }
        }
    }
}
