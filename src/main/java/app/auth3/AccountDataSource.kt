/*
 * Stores the signed-in account, a separate web token and the user's rights status in
 * SharedPreferences as Gson JSON. It keeps in-memory copies of the account and the web token, so
 * reads after the first skip the prefs. saveAccount decodes the access token through
 * JwtTokenMapper and merges its claims with given or previously stored user details before
 * writing. clearSession wipes all three values and the WebView cookie store. Writes use commit, so
 * they finish before the call returns.
 */
package app.auth3

import account2.AccountEntity
import android.content.SharedPreferences
import android.webkit.CookieManager
import app.account.data.AccountLiveData
import app.logging3.CrashlyticsLog
import app.user.TokenEntity
import app.user.UserEntity
import app.user.UserStatus
import com.google.gson.Gson

class AccountDataSource(
    val prefs: SharedPreferences,
    val gson: Gson,
    val jwtTokenMapper: JwtTokenMapper
) {


    private val legacyPrefs: SharedPreferences? = null

    val tokenStore = AccountLiveData(prefs, gson)

    fun clearSession() {

        legacyPrefs?.edit()?.clear()?.apply()
        cachedAccount = null
        // The JSON of null is stored rather than removing the key. Gson parses it back to null,
        // and cachedAccount is nulled first, so the next read goes to prefs.
        prefs.edit().putString(PREF_ACCOUNT, gson.toJson(null as Any?)).commit()
        cachedWebToken = null
        prefs.edit().putString("web_token", gson.toJson(null as Any?)).commit()
        userRight = UserStatus.NOT_LOGGED

        CrashlyticsLog.logDebug("AccountDataSource", "Clear webview cookies", null, false)
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    var cachedWebToken: app.user.TokenEntity? = null

    var cachedAccount: AccountEntity? = null
    val account: AccountEntity?
        get() {
            // A missing key gives a null string, which Gson turns into null. While no account is
            // stored, every read hits prefs again.
            if (cachedAccount == null) {
                val json = prefs.getString(PREF_ACCOUNT, null)
                cachedAccount = gson.fromJson(json, AccountEntity::class.java)
            }
            return cachedAccount
        }

    fun account(): AccountEntity? = account


    /**
     * This is not cached: each read parses prefs and falls back to NOT_LOGGED when the key is
     * absent.
     */
    var userRight: UserStatus
        get() = UserStatus.findByValue(
            prefs.getString(
                PREF_USER_RIGHT,
                UserStatus.NOT_LOGGED.value
            ) ?: UserStatus.NOT_LOGGED.value
        )
        set(status) {
            prefs.edit()
                .putString(PREF_USER_RIGHT, status.value)
                .commit()
        }

    fun saveAccount(accessToken: String, refreshToken: String, userEntity: UserEntity?) {
        val holder = jwtTokenMapper.decodeToken(accessToken)
        // A token that does not decode leaves both the stored account and the cache untouched.
        if (holder != null) {
            val userId = account?.user?.userId
            // Each field prefers the token claim or the passed entity, then the stored account. A
            // refresh with a null userEntity therefore keeps earlier birth details, and userId
            // ends as an empty string if no source has it.
            val entity = AccountEntity(app.user.TokenEntity(accessToken, refreshToken), app.user.UserEntity(holder.ptk?.userId ?: userId ?: "" , holder.ptk?.sub, holder.ptk?.secondaryId, userEntity?.birthCountry ?: account?.user?.birthCountry, userEntity?.birthProvince ?: account?.user?.birthProvince, userEntity?.birthCity ?: account?.user?.birthCity, userEntity?.birthday ?: account?.user?.birthday))
            cachedAccount = entity
            prefs.edit().putString(PREF_ACCOUNT, gson.toJson(entity)).commit()
        }
    }


    companion object {
        val PREF_ACCOUNT = "pref_account"
        private val PREF_USER_RIGHT = "pref_user_right"
    }
}
