/*
 * Builds a Gson instance that deserializes ContentItem values through ContentItemDeserialize.
 * Other types use Gson's default reflection-based handling.
 */
package app.di10

import app.model4.ContentItem
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jalleria.data.deserialize.ContentItemDeserialize
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GsonDefinition : Function2<Scope, DefinitionParameters, Gson> {
    override fun invoke(repository: Scope, platformContext: DefinitionParameters): Gson {
        return GsonBuilder().apply {
            // registerTypeAdapter matches the exact ContentItem type, not its subclasses.
            registerTypeAdapter(
                ContentItem::class.java,
                ContentItemDeserialize()
            )
        }.create()
    }
}
