/*
 * Wraps the scope's Gson in a new JwtTokenMapper; Gson is a factory binding, so each mapper
 * receives its own Gson.
 */
package app.di10

import com.google.gson.Gson
import app.auth3.JwtTokenMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GsonDependentFactory : (Scope, DefinitionParameters) -> JwtTokenMapper {
    override fun invoke(p1: Scope, p2: DefinitionParameters): JwtTokenMapper {
        return JwtTokenMapper(p1.get(Gson::class, null, null) as Gson)
    }
}
