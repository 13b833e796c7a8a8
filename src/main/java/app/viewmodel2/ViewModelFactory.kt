/*
 * Creates view models by finding the requested class among the given specs and invoking that
 * spec's factory with the creation extras.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelFactory(private vararg val initializers: ViewModelSpec<*>) : ViewModelProvider.Factory {

  override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {

    var factory: T? = null

    // Every spec is checked, so with duplicate specs for a class the last match wins.
    initializers.forEach {
      if (it.modelClass == modelClass) {
        factory = it.factory.invoke(extras) as? T
      }
    }

    return factory
      ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
  }
}
