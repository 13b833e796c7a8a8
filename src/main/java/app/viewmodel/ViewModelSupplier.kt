package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.androidx.viewmodel.ViewModelParameter

/**
 * A Supplier for obtaining a ViewModel instance using a ViewModelProvider and
 * the supplied parameters and class.
 * If a qualifier is present in the parameters, its string form is used as the key to obtain the
 * ViewModel. Otherwise, the ViewModel is obtained using the provided class.
 *
 * @property p The ViewModelProvider used to obtain the ViewModel.
 * @property params The parameters for obtaining the ViewModel.
 * @property clazz The class of the ViewModel to be obtained.
 * @constructor Creates a ViewModelSupplier instance with the provided ViewModelProvider,
 * parameters, and class.
 */
class ViewModelSupplier(
    private val p: ViewModelProvider,
    private val params: ViewModelParameter<*>,
    private val clazz: Class<out ViewModel>
) : () -> Any {
    /**
     * Same-class ViewModels with different qualifiers stay apart by key. If the keyed lookup
     * returns null, the class lookup is used as well.
     */
    override fun invoke(): Any =
        params.qualifier?.toString()?.let { key -> p.get(key, clazz) } ?: p.get(clazz)
}
