package app.di3

import app.billing.Billing
import app.definition.BeanDefinition
import app.definition.BeanKind
import app.definition.DefinitionOptions
import app.module.KoinModule
import com.jalleria.inapppurchase.PurchaseViewModel

class AppModuleDefinition : Function1<KoinModule, Unit> {
  override fun invoke(module: KoinModule) {
    var kind = BeanKind.Factory
    val definition = BeanDefinition(null, PurchaseViewModel::class)
    definition.setDefinition(PurchaseViewModelFactory.instance)
    definition.setKind(kind)
    var options: DefinitionOptions = definition.options
    // Options copy the module's flags as they are when this runs; later changes to the module
    // don't reach this definition.
    options.createdAtStart = module.createdAtStart
    options.overrideAllowed = module.overrideAllowed
    module.definitions.add(definition)
    // Set after the add on the same definition object the list was given.
    definition.extras.data.put("isViewModel", true)
    // The same kind variable is reused for the second definition, so it must be reassigned before
    // setKind.
    kind = BeanKind.Single
    val singleDefinition = BeanDefinition(null, Billing::class)
    singleDefinition.setDefinition(SingletonServiceFactory.instance)
    singleDefinition.setKind(kind)
    options = singleDefinition.options
    options.createdAtStart = module.createdAtStart
    options.overrideAllowed = module.overrideAllowed
    module.definitions.add(singleDefinition)
  }

  companion object {
    val instance: AppModuleDefinition = AppModuleDefinition()
  }
}
