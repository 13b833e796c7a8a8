/*
 * Preference listener that re-decodes the owner's account JSON whenever that single key changes.
 * Changes to other keys are ignored.
 */
package app.account.data

import account2.AccountEntity
import android.content.SharedPreferences

class AccountPrefsListener(private val owner: AccountLiveData) :
    SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (owner.key == key) {
            // It reads from the owner's preferences, not from the sharedPreferences argument.
            val userJson = owner.prefs.getString(owner.key, null)
            owner.value = owner.gson.fromJson<AccountEntity>(userJson, AccountEntity::class.java)
        }
    }
}
