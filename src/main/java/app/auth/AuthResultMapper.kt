package app.auth

import app.user.SessionEvent
import app.user.UserEntity
import com.google.android.gms.internal.pal.J_2

/**
 * First can only be true for a UserEntity; any other event maps to false.
 */
class AuthResultMapper : (SessionEvent) -> Pair<Boolean, SessionEvent> {
    override fun invoke(event: SessionEvent): Pair<Boolean, SessionEvent> {
        return when (event is UserEntity) {
            true ->
                Pair(J_2.i(event as UserEntity), event)

            else ->
                Pair(false, event)
        }
    }
}
