package app.ui.fragments

import app.home.base.BaseViewModel
import androidx.viewbinding.ViewBinding

/**
 * [BaseDataFragment] - fragment which inflates and sets its root view from its view binding,
 * owns [BaseViewModel], which provides [DATA] for handling here.
 */
abstract class BaseDataFragment<DATA, ViewBindingType : ViewBinding> :
        BaseBindingFragment<ViewBindingType>() {

    /**
     * @return [BaseViewModel] with [DATA], which this [Fragment] should handle.
     */
    abstract fun createDataViewModel(): BaseViewModel<DATA>

    /**
     * Created on first access, so createDataViewModel runs once per fragment instance. Subclasses
     * may override the property instead.
     */
    open val dataViewModel: BaseViewModel<DATA> by lazy { createDataViewModel() }
}
