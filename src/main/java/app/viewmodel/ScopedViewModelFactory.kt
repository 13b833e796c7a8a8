package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.scope.Scope

/**
 * A custom factory class for creating ViewModels with a specified scope and arguments.
 *
 * @property scope The scope within which the ViewModel will be created.
 * @property arguments The arguments to be passed to the ViewModel during its creation.
 */
class ScopedViewModelFactory(
    private val scope: Scope,
    private val arguments: ViewModelParameter<*>
) : ViewModelProvider.Factory {

    /**
     * modelClass is not used. The instance comes from scope.get with the stored arguments and is
     * returned as T without checking modelClass.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        arguments.let { scope.get(it.clazz, it.qualifier, it.parameters) as T }

}
