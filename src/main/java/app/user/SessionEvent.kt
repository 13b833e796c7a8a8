package app.user

/**
 * What a profile lookup gives: the user, or UnknownUser when the token names nobody.
 */
abstract class SessionEvent

object UnknownUser : SessionEvent()
