package app.di5

import android.content.SharedPreferences
import app.auth3.AccountDataSource
import app.auth3.JwtTokenMapper
import app.di.InstanceContext
import app.di.Scope
import com.google.gson.Gson

/**
 * Each call builds a new AccountDataSource from scope lookups; sharing one instance comes only
 * from the single kind set in AppModules.
 */
internal class PreferencesStoreProvider : Function2<Scope, InstanceContext, Any> {
    override fun invoke(scope: Scope, context: InstanceContext): Any = AccountDataSource(
        preferences = scope.get(null, SharedPreferences::class, null) as SharedPreferences,
        gson = scope.get(null, Gson::class, null) as Gson,
        jwtTokenMapper = scope.get(null, JwtTokenMapper::class, null) as JwtTokenMapper
    )

    companion object {
        val INSTANCE: PreferencesStoreProvider = PreferencesStoreProvider()
    }
}
