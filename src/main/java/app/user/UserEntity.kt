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
) : SessionEvent()
