/*
 * Koin definition lambda that returns a new ListViewModel on each call without consulting the
 * scope or the parameters; its companion exposes one shared INSTANCE.
 */
package app.di11

import kotlin.jvm.internal.Lambda
import app.list.ListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class CServiceFactory : Lambda<ListViewModel>(2), (Scope, DefinitionParameters) -> ListViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): ListViewModel {
        return ListViewModel()
    }

    companion object {
        @JvmField
        val INSTANCE: CServiceFactory = CServiceFactory()
    }
}
