/*
 * An ErrorMessage subtype that carries its display text in message.
 */
package app.home.base

class ErrorMessage2(val message: String) : ErrorMessage()
