package app.user

/**
 * Only userId is required. The profile fields may be null, and the whole entity is emitted as a
 * SessionEvent.
 */
data class UserEntity(
    val userId: String,
    val profileImageToken: String?,
    val email: String?,
    val birthCountry: String?,
    val birthProvince: String?,
    val birthCity: String?,
    val birthday: String?
) : SessionEvent() {
    /** The name the access gate reads the user's id by. */
    val id: String get() = userId
}

/**
 * The profile holds the birth data the club asks for; without it the sign-in goes on to the
 * add-user-info page.
 */
fun UserEntity.isComplete(): Boolean = !birthCountry.isNullOrEmpty() && !birthday.isNullOrEmpty()
