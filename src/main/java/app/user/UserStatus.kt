/*
 * Lists three user access levels with their string values; any unmatched string resolves to
 * NOT_LOGGED.
 */
package app.user

enum class UserStatus(val value: String) {
    LOGGED("Registered"),
    NOT_LOGGED("Free"),
    PREMIUM("Subscription");

    companion object {
        fun findByValue(name: String) = values().find { it.value == name } ?: NOT_LOGGED
    }
}
