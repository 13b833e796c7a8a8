package splashstate

import app.user.UserStatus
import io.reactivex.functions.Function

/** The session's fetched rights: whether the user is signed in. */
object SessionResultMapper : Function<UserStatus, Boolean> {
    override fun apply(status: UserStatus): Boolean = status != UserStatus.NOT_LOGGED
}
