/*
 * Holds the account reference and session token Gson reads from a response, with private setters
 * so outside code cannot reassign them.
 */
package app.subscription

import com.google.gson.annotations.SerializedName

class PurchaseAuthenticationModel {
    @SerializedName("accountReference")
    lateinit var accountReference: String
        private set

    @SerializedName("sessionToken")
    lateinit var sessionToken: String
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurchaseAuthenticationModel) return false

        if (accountReference != other.accountReference) return false
        if (sessionToken != other.sessionToken) return false

        return true
    }

    override fun hashCode(): Int {
        var result = accountReference.hashCode()
        result = 31 * result + sessionToken.hashCode()
        return result
    }

    override fun toString(): String {
        return "PurchaseAuthenticationModel(accountReference=$accountReference, sessionToken=$sessionToken)"
    }
}
