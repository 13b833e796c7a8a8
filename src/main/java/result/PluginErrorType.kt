package result

/** Why a plugin reports an error to its listener. */
enum class PluginErrorType { DISABLED_BY_DIVA }
