/*
 * Pairs a session event with true only when it is a UserEntity whose isComplete() holds; every
 * other event is paired with false.
 */
package app.auth

import app.user.SessionEvent
import app.user.UserEntity
import app.user.isComplete

class ProfileResultMapper : (SessionEvent) -> Pair<Boolean, SessionEvent> {
    override fun invoke(event: SessionEvent): Pair<Boolean, SessionEvent> {
        return when (event is UserEntity) {
            true ->
                Pair((event as UserEntity).isComplete(), event)

            else ->
                Pair(false, event)
        }
    }
}
