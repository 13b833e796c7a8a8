package app.stats2

import app.home.base.BaseViewModel

/** The stats layer's name for a view model's [BaseViewModel.contentState]. */
val <D> BaseViewModel<D>.loadingState get() = contentState
