/*
 * Stores strings and ints in one private SharedPreferences file named by KEY, through small typed
 * helpers. Every write uses apply(), so it persists asynchronously.
 */
package com.renrovo.divamobilelib.services

import android.content.Context
import android.content.SharedPreferences

class PreferencesService(val context: Context) : DivaService() {
    companion object {
        val KEY = "divapreferences"
    }

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE)

    fun saveString(key: String, str: String?) {
        val editor = sharedPreferences.edit()
        // On Android, passing a null str removes the key.
        editor.putString(key, str)
        editor.apply()
    }

    fun removeKey(key: String) {
        val editor = sharedPreferences.edit()
        editor.remove(key)
        editor.apply()
    }

    fun getString(key: String, def: String? = null): String? {
        // Returns def when the key is missing.
        return sharedPreferences.getString(key, def)
    }

    fun getInt(key: String): Int {
        // Returns 0 for a missing key, so a missing key looks the same as a stored zero.
        return sharedPreferences.getInt(key, 0)
    }

    fun saveInt(key: String, value: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    /**
     * Returns an empty string when the token is missing or stored as null.
     */
    fun getMelmeTixAccessToken() = sharedPreferences.getString("melmeTixAccessToken", "") ?: ""

    fun setMelmeTixAccessToken(value: String) {
        val editor = sharedPreferences.edit()
        editor.putString("melmeTixAccessToken", value)
        editor.apply()
    }
}
