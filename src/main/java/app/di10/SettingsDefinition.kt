/*
 * Creates a CurlLoggingInterceptor and, through apply, turns off its request, body and header
 * flags after construction, overriding whatever defaults the class sets.
 */
package app.di10

import app.logging.CurlLoggingInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SettingsDefinition : Function2<Scope, DefinitionParameters, CurlLoggingInterceptor> {
    override fun invoke(repository: Scope, platformContext: DefinitionParameters): CurlLoggingInterceptor {
        return CurlLoggingInterceptor().apply {
            logRequests = false
            logBodies = false
            logHeaders = false
        }
    }
}
