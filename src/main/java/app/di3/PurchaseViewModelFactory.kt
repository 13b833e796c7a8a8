/*
 * Koin definition that constructs a new PurchaseViewModel on each call, ignoring the scope and
 * parameters; its companion instance is what AppModuleDefinition registers.
 */
package app.di3

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import com.jalleria.inapppurchase.PurchaseViewModel

class PurchaseViewModelFactory : Function2<Scope, DefinitionParameters, PurchaseViewModel> {
  override fun invoke(scope: Scope, context: DefinitionParameters): PurchaseViewModel =
      PurchaseViewModel()

  companion object {
    val instance: PurchaseViewModelFactory = PurchaseViewModelFactory()
  }
}
