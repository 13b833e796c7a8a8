package app.home.base

/**
 * An error that carries ready-to-show text. ContentScreenState builds its fallback messages from
 * it.
 */
class IllegalErrorMessage(val message: String) : ErrorMessage()
