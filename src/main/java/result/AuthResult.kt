/*
 * Result of an authentication step: Success with an optional message or Unauthorized with a
 * required one, printed as OK or UNAUTHORIZED.
 */
package result

sealed class AuthResult {
    data class Success(val message: String? = null) : AuthResult() {
        override fun toString(): String = "OK(message=$message)"
    }

    data class Unauthorized(val message: String) : AuthResult() {
        override fun toString(): String = "UNAUTHORIZED(message=$message)"
    }
}
