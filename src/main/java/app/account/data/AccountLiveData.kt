/*
 * Holds the signed-in account as LiveData decoded from JSON under one preferences key. While
 * active, it loads the stored value, then follows changes through a listener that writes back into
 * it.
 */
package app.account.data

import account2.AccountEntity
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson

class AccountLiveData constructor(
    val prefs: SharedPreferences,
    val gson: Gson
) :
    MutableLiveData<AccountEntity?>() {

    val key: String = "pref_account"
    private val prefsListener = AccountPrefsListener(this)

    /**
     * Gson returns null for a null string, so a missing key yields a null account. The value is
     * read before the listener is registered, which catches changes made while inactive.
     */
    override fun onActive() {
        prefs.getString(key, null).apply {
            value = gson.fromJson(this, AccountEntity::class.java)
        }
        prefs.registerOnSharedPreferenceChangeListener(prefsListener)
    }

    override fun onInactive() {
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener)
    }
}
