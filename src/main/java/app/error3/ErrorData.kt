package app.error3

/**
 * Fields are var, so any holder of an instance can change it.
 */
data class ErrorData(
        var title: String = "",
        var message: String = "",
        var buttonOk: String = "",
        var needsTranslation: Boolean = false,
        var description: String = "",
        // The error view offers its close button.
        var closable: Boolean = false
)
