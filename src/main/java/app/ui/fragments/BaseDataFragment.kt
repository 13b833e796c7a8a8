package app.ui.fragments

import app.home.base.BaseViewModel

/**
 * [BaseDataFragment] - fragment which inflates and sets its root view from its view binding,
 * owns [BaseViewModel], which provides [DATA] for handling here.
 */
abstract class BaseDataFragment<DATA, ViewBindingType : J0.a_2> :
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
