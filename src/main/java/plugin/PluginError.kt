/*
 * Immutable error value pairing a PluginErrorType with a message.
 */
package plugin

import result.PluginErrorType

data class PluginError(val errorType: PluginErrorType, val errorMessage: String)
