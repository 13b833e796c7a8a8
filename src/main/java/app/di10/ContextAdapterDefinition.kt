/*
 * Koin definition function that resolves the Context from the scope and returns a new
 * ContextAdapter built on that Context. The definition parameters are not read.
 */
package app.di10

import android.content.Context
import app.adapter.ContextAdapter
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

object ContextAdapterDefinition : (Scope, ParametersHolder) -> ContextAdapter {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ContextAdapter {
        val client = scope.get<Context>()

        ContextAdapter.Builder(client)
        return ContextAdapter(client)
    }

}
