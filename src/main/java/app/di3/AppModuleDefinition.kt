/*
 * Declares the app's Koin bindings: PurchaseViewModel as a view model and BillingService as one
 * shared instance.
 */
package app.di3

import app.billing.BillingService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import com.jalleria.inapppurchase.PurchaseViewModel

class AppModuleDefinition : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    module.viewModel<PurchaseViewModel>(definition = PurchaseViewModelFactory.instance)
    // Requests for BillingService receive the PurchaseHelper that SingletonServiceFactory builds.
    module.single<BillingService>(definition = SingletonServiceFactory.instance)
  }

  companion object {
    val instance: AppModuleDefinition = AppModuleDefinition()
  }
}
