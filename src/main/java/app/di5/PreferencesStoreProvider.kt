/*
 * A Koin definition function builds an AccountDataSource from three dependencies looked up by
 * class, without a qualifier, in the calling scope: SharedPreferences, Gson and a JwtTokenMapper.
 * The definition parameters are ignored, and the single INSTANCE is the object the module passes
 * as the definition.
 */
package app.di5

import android.content.SharedPreferences
import app.auth3.AccountDataSource
import app.auth3.JwtTokenMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import com.google.gson.Gson

internal class PreferencesStoreProvider : Function2<Scope, DefinitionParameters, AccountDataSource> {
    override fun invoke(scope: Scope, context: DefinitionParameters): AccountDataSource = AccountDataSource(
        prefs = scope.get(SharedPreferences::class, null, null) as SharedPreferences,
        gson = scope.get(Gson::class, null, null) as Gson,
        jwtTokenMapper = scope.get(JwtTokenMapper::class, null, null) as JwtTokenMapper
    )

    companion object {
        val INSTANCE: PreferencesStoreProvider = PreferencesStoreProvider()
    }
}
