package app.home.base

/**
 * What a screen's error view shows: [ConnectionErrorMessage] (no connection, the view's own text)
 * or an [ErrorMessage2] with text to show.
 */
abstract class ErrorMessage

object ConnectionErrorMessage : ErrorMessage()
