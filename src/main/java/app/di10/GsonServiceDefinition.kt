/*
 * Koin definition function that resolves the scope's Gson instance and wraps it in a Retrofit
 * GsonConverterFactory, so conversion follows that Gson's configuration. The parameters are
 * unused.
 */
package app.di10

import com.google.gson.Gson
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.converter.gson.GsonConverterFactory

object GsonServiceDefinition : (Scope, DefinitionParameters) -> GsonConverterFactory {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): GsonConverterFactory {
        val client = scope.get<Gson>()

        AppDatabaseSetup.coreModule
        return GsonConverterFactory.create(client)
    }

}
