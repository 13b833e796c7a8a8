package exceptions

import app.error3.BaseDataException
import app.error3.ErrorData

/**
 * A player's failure (written from its caller: the Cast receiver's error message, ChromecastPlayer) as the SDK's error
 * service shows it: its error code's dictionary key is the message, the cause's text its description.
 */
class PlayerException(cause: Throwable, code: ErrorCode) :
    BaseDataException(cause.message, cause, ErrorData(message = code.key, description = cause.message ?: ""))

/** A player error's dictionary key. */
class ErrorCode(val key: String) {
    companion object {
        fun playerError() = ErrorCode("diva_error_player")
    }
}
