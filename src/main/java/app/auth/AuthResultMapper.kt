/*
 * Pairs a session event with a completeness flag: true only for a UserEntity whose isComplete()
 * holds, and false for any other event.
 */
package app.auth

import app.user.SessionEvent
import app.user.UserEntity
import app.user.isComplete

class AuthResultMapper : (SessionEvent) -> Pair<Boolean, SessionEvent> {
    override fun invoke(event: SessionEvent): Pair<Boolean, SessionEvent> {
        return when (event is UserEntity) {
            true ->
                Pair((event as UserEntity).isComplete(), event)

            else ->
                Pair(false, event)
        }
    }
}
