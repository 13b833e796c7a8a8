/*
 * Holds a user's first name read by Gson; equality, hashing and printing use only that name, and
 * reading it before Gson sets it throws UninitializedPropertyAccessException.
 */
package app.subscription

import com.google.gson.annotations.SerializedName

class UserInfoModel {
    @SerializedName("firstName")
    lateinit var firstName: String
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserInfoModel) return false

        if (firstName != other.firstName) return false

        return true
    }

    override fun hashCode(): Int {
        return firstName.hashCode()
    }

    override fun toString(): String {
        return "UserInfoModel(firstName=$firstName)"
    }
}
