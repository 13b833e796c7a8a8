/*
 * Maps any UserStatus to the one string given at construction.
 */
package app.auth3

import app.user.UserStatus

class ConstantStringProvider(private val value: String) : Function1<UserStatus, String> {
    override fun invoke(t: UserStatus): String {
        return value
    }
}
