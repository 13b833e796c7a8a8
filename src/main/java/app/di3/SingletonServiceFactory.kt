/*
 * Koin definition returning a new PurchaseHelper per call, ignoring scope and parameters; it is
 * registered with single, so Koin invokes it once.
 */
package app.di3

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import purchase.helper.PurchaseHelper

class SingletonServiceFactory : Function2<Scope, DefinitionParameters, PurchaseHelper> {
  override fun invoke(scope: Scope, context: DefinitionParameters): PurchaseHelper = PurchaseHelper()

  companion object {
    val instance: SingletonServiceFactory = SingletonServiceFactory()
  }
}
