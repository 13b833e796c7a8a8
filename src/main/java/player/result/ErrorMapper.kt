/*
 * Wraps a player error as BaseDataException, using empty text for a null description.
 */
package player.result

import app.error3.BaseDataException
import app.error3.ErrorData

fun PlayerResult.Error.toResult(): BaseDataException {
  return BaseDataException("", ErrorData(code, message, "Ok",false, description ?: ""))
}
