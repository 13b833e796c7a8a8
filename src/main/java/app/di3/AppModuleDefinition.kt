package app.di3

import app.billing.BillingService as Billing
import org.koin.core.module.Module as KoinModule

class AppModuleDefinition : Function1<KoinModule, Unit> {
  override fun invoke(module: KoinModule) {
    // (joins with the purchase screens' com.jalleria.inapppurchase.PurchaseViewModel:
    // module.viewModel<PurchaseViewModel>(definition = PurchaseViewModelFactory.instance))
    module.single<Billing>(definition = SingletonServiceFactory.instance)
  }

  companion object {
    val instance: AppModuleDefinition = AppModuleDefinition()
  }
}
