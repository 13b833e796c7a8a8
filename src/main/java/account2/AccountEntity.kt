package account2

import app.user.TokenEntity
import app.user.UserEntity

class AccountEntity(
    val token: TokenEntity,
    val user: UserEntity) {

    /** The name the access gate reads the user by (its id is the user's id). */
    val account: UserEntity get() = user

    override fun equals(other: Any?) = when {
        this === other -> true
        other !is AccountEntity -> false
        token != other.token -> false
        user != other.user -> false
        else -> true
    }

    /**
     * Uses the same two fields as equals, so equal accounts hash alike.
     */
    override fun hashCode() = 31 * token.hashCode() + user.hashCode()
    override fun toString() = "AccountEntity(token=$token, user=$user)"
}
